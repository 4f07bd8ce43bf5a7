-- com.obvivex.pub 使用的表和序列（Oracle）

-- 用户
create table t_user (
  user_id          number(10) primary key,
  user_name        varchar2(50) not null,
  password         varchar2(100),
  real_name        varchar2(100),
  state            varchar2(1),
  pwd_change_time  date,
  invalid_login    number(5) default 0,
  last_login_time  date,
  is_admin         varchar2(1) default 'N',
  birthday         date,
  email            varchar2(100),
  idno             varchar2(30),
  idtype           varchar2(10),
  gender           varchar2(1),
  phone            varchar2(30),
  organ_id         varchar2(30),
  description      varchar2(500),
  last_logout_time date
);

-- 资源（模块）：resource_type 1 菜单，2 按钮，3 超链接
create table t_resource (
  resource_id   number(10) primary key,
  parent_id     number(10),
  resource_name varchar2(100),
  url           varchar2(200),
  is_leaf       varchar2(1),
  list_order    number(10),
  resource_type varchar2(1),
  app_code      varchar2(20)
);

-- 模块包含的URL
create table t_resource_url (
  resource_id number(10),
  url         varchar2(200)
);

-- URL的检查方式：0 不检查，1 只检查登录，2 检查模块权限
create table t_url_check (
  url        varchar2(200),
  check_type varchar2(2),
  app_code   varchar2(20)
);

-- 用户组、组的资源、用户所属组
create table t_group (
  group_id  number(10) primary key,
  parent_id number(10),
  app_code  varchar2(20)
);

create table t_group_resource (
  group_id    number(10),
  resource_id number(10)
);

create table t_user_group (
  user_id  number(10),
  group_id number(10)
);

-- 系统规则
create table t_general_rule (
  app_code varchar2(20),
  key      varchar2(100),
  value    varchar2(500)
);

-- ajax动作：类名和方法名
create table t_ajax_conf (
  ajax_name     varchar2(100) primary key,
  class_name    varchar2(200),
  function_name varchar2(100)
);

-- 代码表定义
create table t_code_table (
  table_code           varchar2(50) primary key,
  table_name           varchar2(100),
  table_desc           varchar2(200),
  id_column            varchar2(50),
  id_column_type       varchar2(1),
  code_column          varchar2(50),
  desc_column          varchar2(50),
  order_column         varchar2(50),
  need_cache_server    varchar2(1),
  need_cache_client    varchar2(1),
  cache_refresh_second number(10)
);

-- 会话跟踪与访问日志
create table t_session_trace (
  trace_id    number(12) primary key,
  user_id     number(10),
  session_id  varchar2(100),
  login_ip    varchar2(50),
  login_time  date,
  login_type  varchar2(10),
  app_code    varchar2(20),
  logout_time date
);

create table t_access_log (
  log_id       number(12) primary key,
  trace_id     number(12),
  node_id      varchar2(50),
  access_time  date,
  url          varchar2(500),
  check_result varchar2(1)
);

create sequence SEQ_SESSION_TRACE__TRACE_ID start with 1 increment by 1;
create sequence SEQ_ACCESS_LOG__LOG_ID start with 1 increment by 1;
