<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Thank you</title></head>
<body><h1>Thank you for voting</h1></body></html>
