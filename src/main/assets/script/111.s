# id, name, npc, talk, toFinish, money, exp
11
精英挑战
2
精英挑战更难，奖励也更丰厚。
完成一次精英挑战
800
80
