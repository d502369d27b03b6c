# id, name, npc, talk, toFinish, money, exp
3
改装入门
3
好车也要好配件。去改装厂给赛车装上一个配件。
在改装厂装上一个配件
300
30
