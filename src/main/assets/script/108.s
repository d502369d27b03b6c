# id, name, npc, talk, toFinish, money, exp
8
副本挑战三
2
新的赛道开放了，快去跑一跑。
完成第三个副本比赛
600
60
