# id, name, npc, talk, toFinish, money, exp
4
副本挑战一
2
城外来了一群新对手，去挑战他们！
完成第一个副本比赛
400
40
