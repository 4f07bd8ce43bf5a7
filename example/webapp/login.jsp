<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>登录</title></head>
<body>
<h1>登录</h1>
<p id="loginMsg">${loginMsg}</p>
<form method="post" action="${pageContext.request.contextPath}/login.do">
    用户名：<input name="user_name"/>
    密码：<input type="password" name="password"/>
    <input type="hidden" name="loginEndURL" value="${loginEndURL}"/>
    <input type="submit" value="登录"/>
</form>
</body>
</html>
