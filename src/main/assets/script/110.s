# id, name, npc, talk, toFinish, money, exp
10
天梯赛
2
天梯赛里高手云集，去看看你的排名吧。
进入天梯赛
800
80
