<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>无权限</title></head>
<body>
<h1>无权限</h1>
<p>用户 ${param.user_id} 无权访问 ${param.url}。</p>
<p><a href="${pageContext.request.contextPath}/main.jsp">返回主页</a></p>
</body>
</html>
