<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>ibps</title></head>
<body>
<p><a href="index.htm">index.htm</a></p>
<form method="post" action="pinyin">
    <input name="chinese"> <button type="submit">pinyin</button>
</form>
</body>
</html>
