package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of AboutUsFragment: its layout, view ids, text, colour, links and optional parts.
 */
public class AboutUsEnt {
	public int res_layout_aboutus_screen;
	public int res_id_txtvwAboutText;
	public int res_id_imgvwBrandLogo;
	public int res_id_imgvwClientLogo;
	public int res_id_imgvwUserRegistration;
	public int txtvwRateUsID;
	public int res_color_aboutContentTextColor;
	public boolean Brand_Logo_Required;
	public boolean Client_Logo_Required;
	public boolean User_Registration_Required;
	public boolean bRateusRequired;
	public String strAboutusText;
	public String strBrandLink;
	public String strClientLink;
}
