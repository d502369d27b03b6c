# id, name, npc, talk, toFinish, money, exp
2
第一场比赛
2
赛车已经准备好了，去参加你的第一场比赛吧！
完成一场剧情比赛
300
30
