# id, name, npc, talk, toFinish, money, exp
15
赞助商的考验
4
赞助商想看看你的实力，去跑一场比赛。
进入赞助商界面并完成一场比赛
1200
120
