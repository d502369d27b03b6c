# id, name, npc, talk, toFinish, money, exp
1
初识车库
1
欢迎加入车队！先去车库看看你的赛车吧。
进入车库，选好你的主力赛车
200
20
