# id, name, npc, talk, toFinish, money, exp
18
终极对决
2
最强的对手已经在终点等你，全力以赴吧！
赢得终极对决
2000
200
