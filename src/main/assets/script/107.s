# id, name, npc, talk, toFinish, money, exp
7
打开礼包
4
背包里有一个新手礼包，打开看看有什么好东西。
在背包中使用一个礼包
500
50
