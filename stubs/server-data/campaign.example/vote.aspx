<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Vote</title></head>
<body><h1>Vote for your favourite song</h1><p><a href="http://campaign.example/ThankYou.aspx">Vote</a></p></body></html>
