# id, name, npc, talk, toFinish, money, exp
9
逛逛车市
1
车市每天都有新车，刷新一次看看有没有中意的。
在车市刷新一次车辆
600
60
