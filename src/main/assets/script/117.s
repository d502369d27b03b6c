# id, name, npc, talk, toFinish, money, exp
17
冠军之路
3
离冠军只差一步了，把赛车调到最好。
赢得一场比赛
1500
150
