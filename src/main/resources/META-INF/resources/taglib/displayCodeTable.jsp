<%@ page contentType="text/html;charset=UTF-8" %>
<%-- 代码表查询结果（DisplayCodeTableServlet 转发到本页，result 为 [id, 描述, 代码] 的 JSON 数组） --%>
<%@ page import="com.google.gson.Gson, com.obvivex.pub.utils.StringUtils" %>
<%
	String[][] rows = new Gson().fromJson((String) request.getAttribute("result"), String[][].class);
%>
<html>
<head><title>代码表</title></head>
<body>
<table id="codeTable" border="1">
    <tr><th>代码</th><th>描述</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr><td><%= StringUtils.processStrings(rows[i][2]) %></td><td><%= StringUtils.processStrings(rows[i][1]) %></td></tr>
<% } %>
</table>
</body>
</html>
