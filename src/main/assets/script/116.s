# id, name, npc, talk, toFinish, money, exp
16
城市霸主
1
这座城市还有人不服你，去让他们心服口服。
赢得一场比赛
1500
150
