-- Schema and seed rows of the in-process game server's database (msgj_server.sqlite).
-- Build: sqlite3 msgj_server.sqlite < msgj_server.sql

CREATE TABLE user (
  user_id INTEGER PRIMARY KEY,
  user_loginname TEXT,
  user_password TEXT,
  user_nickname TEXT,
  user_win INTEGER DEFAULT 0,
  user_lose INTEGER DEFAULT 0,
  user_mcoin INTEGER DEFAULT 2000,
  user_hcoin INTEGER DEFAULT 0,
  user_hp INTEGER DEFAULT 300,
  user_level INTEGER DEFAULT 1,
  user_iconid INTEGER DEFAULT 1,
  user_levelcard INTEGER DEFAULT 0,
  user_fuben INTEGER DEFAULT 0,
  user_zaixian INTEGER DEFAULT 0,
  user_contractgrade INTEGER DEFAULT 1,
  user_missionId INTEGER DEFAULT 1,
  user_missionStatus INTEGER DEFAULT 0,
  user_contractcount INTEGER DEFAULT 0,
  user_exp INTEGER DEFAULT 0,
  user_challengecount INTEGER DEFAULT 15,
  user_challengetime INTEGER DEFAULT 0,
  user_daily INTEGER DEFAULT 0,
  user_isdal INTEGER DEFAULT 0,
  last_update INTEGER DEFAULT 0
);

-- owned cars; car_id is the catalogue id (zekb.db car.id)
CREATE TABLE car (
  id INTEGER PRIMARY KEY,
  user_id INTEGER,
  car_id INTEGER,
  is_captain INTEGER DEFAULT 0,
  potential INTEGER DEFAULT 4,
  tyre_level INTEGER DEFAULT 1,
  engine_level INTEGER DEFAULT 1,
  tail_level INTEGER DEFAULT 1,
  brake_level INTEGER DEFAULT 1,
  speed_add INTEGER DEFAULT 0,
  acc_add INTEGER DEFAULT 0,
  control_add INTEGER DEFAULT 0,
  brake_add INTEGER DEFAULT 0
);

CREATE TABLE bag (
  id INTEGER PRIMARY KEY,
  user_id INTEGER,
  goods_id INTEGER,
  goods_lev INTEGER DEFAULT 1,
  count INTEGER DEFAULT 0
);

-- car parts; car_id 0 = in the bag, else the catalogue id of the car they sit on
CREATE TABLE external (
  id INTEGER PRIMARY KEY,
  user_id INTEGER,
  external_id INTEGER,
  external_level INTEGER DEFAULT 1,
  external_class INTEGER DEFAULT 0,
  car_id INTEGER DEFAULT 0,
  position INTEGER DEFAULT 0
);

CREATE TABLE besttime (
  id INTEGER PRIMARY KEY,
  user_id INTEGER,
  type INTEGER,
  city INTEGER,
  besttime INTEGER
);

CREATE TABLE friend (
  user_id INTEGER,
  friend_id INTEGER
);

CREATE TABLE message (
  msg_id INTEGER PRIMARY KEY,
  user_id_from INTEGER,
  user_id_to INTEGER,
  msg_context TEXT,
  send_time INTEGER
);

CREATE TABLE refreshcarlist (
  user_id INTEGER PRIMARY KEY,
  user_time INTEGER,
  user_carlist TEXT
);

CREATE TABLE texiaoprop (
  user_id INTEGER,
  good_id INTEGER,
  time TEXT,
  UNIQUE (user_id, good_id)
);

CREATE TABLE notice (
  id INTEGER PRIMARY KEY,
  notice TEXT
);

CREATE TABLE cpparam (
  id INTEGER PRIMARY KEY,
  cpserviceid TEXT
);

CREATE TABLE smsbuy (
  buyid INTEGER PRIMARY KEY,
  user_id INTEGER,
  goods_id INTEGER,
  cpserviceid TEXT,
  consumecode TEXT,
  cpparam TEXT,
  createtime TEXT,
  hret INTEGER DEFAULT -2,
  status INTEGER,
  OrderId TEXT,
  TradeID TEXT,
  OrderType TEXT
);

-- ladder: win percentage with two decimals, 0 without games
CREATE VIEW v_runk AS
  SELECT user_id, user_nickname,
         round(ifnull(user_win * 100.0 / (user_win + user_lose), 0), 2) AS winning,
         user_win, user_lose
  FROM user;

-- computer-run racers: opponents for the ladder, friends, search, mail and PK
INSERT INTO user (user_id, user_loginname, user_password, user_nickname, user_win, user_lose, user_level, user_iconid) VALUES
  (1, 'npc01', 'npc01', '赵云飞', 30, 10, 12, 1),
  (2, 'npc02', 'npc02', '林小雨', 24, 12, 10, 2),
  (3, 'npc03', 'npc03', '王大力', 18, 15, 8, 3),
  (4, 'npc04', 'npc04', '陈静', 12, 10, 6, 4),
  (5, 'npc05', 'npc05', 'Leo', 6, 8, 4, 1),
  (6, 'npc06', 'npc06', 'Amy', 2, 5, 2, 2);

INSERT INTO car (user_id, car_id, is_captain, tyre_level, engine_level, tail_level, brake_level, speed_add, acc_add, control_add, brake_add) VALUES
  (1, 5021, 1, 4, 4, 3, 3, 6, 4, 4, 2),
  (2, 5018, 1, 3, 3, 3, 2, 4, 4, 2, 2),
  (3, 5015, 1, 3, 2, 2, 2, 3, 2, 2, 1),
  (4, 5012, 1, 2, 2, 2, 1, 2, 2, 1, 1),
  (5, 5022, 1, 1, 2, 1, 1, 1, 1, 0, 0),
  (6, 5024, 1, 1, 1, 1, 1, 0, 0, 0, 0);

INSERT INTO external (user_id, external_id, external_level, car_id, position) VALUES
  (1, 1, 3, 5021, 1),
  (1, 2, 2, 5021, 2),
  (2, 3, 2, 5018, 1),
  (3, 4, 1, 5015, 1);

INSERT INTO notice (notice) VALUES
  ('欢迎来到赛车世界！每天登录可领取签到奖励。'),
  ('天梯排名每日刷新，快来挑战其他车手吧！');
