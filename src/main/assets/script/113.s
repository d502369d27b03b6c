# id, name, npc, talk, toFinish, money, exp
13
寻找赞助
4
你有名气了，去赞助商那里签一份合同吧。
签订一份赞助合同
1000
100
