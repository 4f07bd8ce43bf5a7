-- 示例应用的数据（APP_CODE = EXAMPLE），单元测试也使用
insert into t_user (user_id, user_name, password, real_name, state, is_admin, gender) values (1, 'admin', 'pwd', '管理员', '0', 'Y', 'M');
insert into t_user (user_id, user_name, password, real_name, state, is_admin, gender) values (2, 'zhang', 'pwd', '张三', '0', 'N', 'F');

insert into t_resource values (100, null, '系统管理', null, 'N', 1, '1', 'EXAMPLE');
insert into t_resource values (110, 100, '用户管理', '/system/user.jsp', 'Y', 2, '1', 'EXAMPLE');
insert into t_resource values (120, 100, '角色管理', '/system/role.jsp', 'Y', 3, '1', 'EXAMPLE');
insert into t_resource values (200, null, '业务', null, 'N', 4, '1', 'EXAMPLE');
insert into t_resource values (210, 200, '保单查询', '/biz/query.jsp', 'Y', 5, '1', 'EXAMPLE');
insert into t_resource values (211, 210, '新增', null, 'Y', 6, '2', 'EXAMPLE');
insert into t_resource values (212, 210, '删除', null, 'Y', 7, '2', 'EXAMPLE');
insert into t_resource values (213, 210, '明细', null, 'Y', 8, '3', 'EXAMPLE');
insert into t_resource values (214, 210, '打印', null, 'Y', 9, '3', 'EXAMPLE');
insert into t_resource values (900, null, '其他应用', '/other.jsp', 'Y', 1, '1', 'OTHER');

insert into t_resource_url values (110, '/system/user.jsp');
insert into t_resource_url values (120, '/system/role.jsp');
insert into t_resource_url values (210, '/biz/query.jsp');
insert into t_resource_url values (900, '/other.jsp');

insert into t_url_check values ('/public/help.jsp', '0', 'EXAMPLE');
insert into t_url_check values ('/biz/home.do', '1', 'EXAMPLE');
insert into t_url_check values ('/system/user.jsp', '2', 'EXAMPLE');
insert into t_url_check values ('/system/role.jsp', '2', 'EXAMPLE');
insert into t_url_check values ('/other.jsp', '0', 'OTHER');
insert into t_url_check values ('212', '1', 'EXAMPLE');
insert into t_url_check values ('214', '1', 'EXAMPLE');

-- 组10 下有子组11；组20 只有管理员能走到
insert into t_group values (10, null, 'EXAMPLE');
insert into t_group values (11, 10, 'EXAMPLE');
insert into t_group values (20, null, 'EXAMPLE');
insert into t_group_resource values (10, 110);
insert into t_group_resource values (11, 200);
insert into t_group_resource values (20, 120);
insert into t_user_group values (2, 10);

insert into t_general_rule values ('EXAMPLE', 'MAX_INVALID_LOGIN', '5');
insert into t_general_rule values ('OTHER', 'MAX_INVALID_LOGIN', '9');
insert into t_general_rule values ('OTHER', 'MAX_PWD_PERIOD', '30');

insert into t_ajax_conf values ('loadCode', 'com.obvivex.pub.taglib.table.CodeTable', 'loadData');

-- 代码表：性别
create table t_code_sex (
  sex_id   number(2),
  sex_code varchar2(2),
  sex_name varchar2(20)
);
insert into t_code_sex values (1, 'M', '男');
insert into t_code_sex values (2, 'F', '女');
insert into t_code_sex values (3, 'U', '未说明');
insert into t_code_table values ('SEX', 't_code_sex', '性别', 'sex_id', 'N', 'sex_code', 'sex_name', 'sex_id', '1', '1', 0);
insert into t_code_table values ('SEX_CACHED', 't_code_sex', '性别', 'sex_id', 'N', 'sex_code', 'sex_name', 'sex_id', '2', '2', 0);

-- 示例应用的 servlet：登录、验证码校验公开，注销、ajax、代码表查询只要求登录
insert into t_url_check values ('/login.do', '0', 'EXAMPLE');
insert into t_url_check values ('/secCode.do', '0', 'EXAMPLE');
insert into t_url_check values ('/logout.do', '1', 'EXAMPLE');
insert into t_url_check values ('/ajax.do', '1', 'EXAMPLE');
insert into t_url_check values ('/displayCodeTable.do', '1', 'EXAMPLE');
