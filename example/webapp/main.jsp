<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.obvivex.com/pub" prefix="pub" %>
<html>
<head><title>主页</title></head>
<body>
<p>${sessionScope.app_user.realName}，<a href="${pageContext.request.contextPath}/logout.do">注销</a></p>

<div id="menu">${sessionScope.usable_menus}</div>

<form id="tags">
    <pub:text name="userName" value="zhang"/>
    <pub:value name="policyNo" value="P001"/>
    <pub:number name="amount" value="1234.5" format="#,##0.00"/>
    <pub:currency name="premium" value="1234567"/>
    <pub:percent name="rate" value="0.25"/>
    <pub:date name="startDate" value="2024-03-05"/>
    <pub:textarea name="remark" value="备注"/>
    <pub:hidden name="token" value="t1"/>
    <pub:checkbox name="agree" value="Y"/>
    <pub:radio name="gender" value="F"/>
    <pub:button type="confirm" value="查询"/>
    <pub:link href="main.jsp">刷新</pub:link>
    <pub:secButton resourceId="211" type="confirm"/>
    <pub:secLink resourceId="213" href="main.jsp">明细</pub:secLink>
    <pub:codeTable tableName="SEX" fieldName="sex" selectedValue="2"/>
</form>
</body>
</html>
