package com.brabelor.musiclib;

/**
 * Names the about screen of a home item; BaseAct shows it as AboutUsFragment.
 */
public class AboutUsAct {
}
