# id, name, npc, talk, toFinish, money, exp
12
副本挑战四
2
第四个副本的车手都很凶，小心驾驶。
完成第四个副本比赛
1000
100
