<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>ibps</title></head>
<body>
<p>view: ${pageContext.request.requestURI}</p>
</body>
</html>
