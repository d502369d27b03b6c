# id, name, npc, talk, toFinish, money, exp
5
赛车升级
3
配件攒够了，到改装厂给赛车升一次级。
在改装厂升级一次赛车
400
40
