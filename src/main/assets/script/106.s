# id, name, npc, talk, toFinish, money, exp
6
副本挑战二
2
对手越来越强了，继续去副本磨练车技。
完成第二个副本比赛
500
50
