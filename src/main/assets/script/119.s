# id, name, npc, talk, toFinish, money, exp
19
任务完成
1
所有任务都完成了，继续比赛吧！
无
0
0
