# id, name, npc, talk, toFinish, money, exp
14
副本挑战五
2
最后一个副本等着你，拿下它！
完成第五个副本比赛
1200
120
