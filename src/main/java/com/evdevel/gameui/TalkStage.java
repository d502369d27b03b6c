/*
 * Runs dialogue scripts on a stage: queued Script objects are taken one at a time, and each Cmd
 * they yield either shows a speaker's lines in a bottom dialog box over a translucent mask,
 * highlights an actor until it is clicked, runs code, toggles focus, or ends the script. Control
 * loops through nextScript, which either continues at once or waits for a click or a hide action
 * to call it again. A speech command becomes a TalkCmd whose contents are shown one string per
 * click through showNextContent. When the last line is shown the box hides and the script resumes.
 * say can also be used without a script, in which case the callback fires when the lines run out.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Scripts.Cmd;
import com.evdevel.Scripts.Script;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Screen;
import com.evdevel.utils.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话机制
 */
public class TalkStage extends ScriptStage {

    /**
     * Scripts waiting to run; runScript appends and nextScripts takes from the front, so they run
     * in the order given.
     */
    private List<Script> scripts = new ArrayList<>();

    /**
     * Script currently running, or null when idle; while it is set, runScript only queues, and
     * finished speech hides the box instead of firing the callback.
     */
    private Script script;

    /**
     * Callback of the running script or of a direct say call; each place that fires it sets it to
     * null.
     */
    private TalkCallback callback;

    /**
     * Dialog box holding the portrait and text; its touchability gates clicks so one click
     * advances at most one line.
     */
    private Group group;

    private Group bgGroup;

    /**
     * Full-stage layer added after the mask, so actors moved here by showClick draw above it.
     */
    private Group contentGroup;

    private Image head;

    private PrintLabel label;

    /**
     * Position in current.contents of the next line to show; reset to 0 for each new TalkCmd.
     */
    private int index = 0;

    private TalkCmd current;

    /**
     * Pending speech commands; say replaces the list with a single entry.
     */
    private List<TalkCmd> cmds = new ArrayList<>();

    private SkinFactory factory;

    private ShouZhi shouZhi;


    public TalkStage(float viewportWidth, float viewportHeight, boolean keepAspectRatio, Screen screen) {
        super(viewportWidth, viewportHeight, keepAspectRatio, screen);
        factory = SkinFactory.getSkinFactory();
        bgGroup = new Group(factory.getDrawable("mask"));
        bgGroup.setSize(viewportWidth, viewportHeight);
        bgGroup.setVisible(false);
        addActor(bgGroup);
        // Alpha 0.7 leaves the scene behind the mask partly visible.
        bgGroup.setColor(1, 1, 1, .7f);

        group = new Group(factory.getDrawable("talkbg"));
        contentGroup = new Group();
        contentGroup.setSize(viewportWidth, viewportHeight);
        addActor(contentGroup);

        shouZhi = new ShouZhi("shouzhi");
        shouZhi.setVisible(false);
        addActor(shouZhi);
        // The box is 4 units narrower than the viewport and inset 2 from the left and bottom, e.g.
        // 796 wide on an 800 viewport.
        group.setSize(viewportWidth - 4, 150);
        group.setX(2);
        group.setY(2);

        head = new Image();
        // At 264 high and placed at y 2, the portrait rises above the 150-high box.
        head.setSize(171.2f, 264);
        // The centred origin makes the scaleX of -1 in right() mirror the portrait in place rather
        // than about its left edge.
        head.setOrigin(head.getWidth() / 2, head.getHeight() / 2);
        group.addActor(head);

        label = new PrintLabel("", Res.skin.res);
        // Text width leaves room for the portrait plus 50 units, e.g. 800 - 171.2 - 50 = 578.8.
        label.setWidth(viewportWidth - head.getWidth() - 50);
        label.setWrap(true);
        label.setAlignment(10);
        group.addActor(label);
        group.setVisible(false);
        // Gives the label a position before the first command picks a side.
        left();
        label.setColor(Color.BLACK);
        addActor(group);
        group.addListener(new OnClickListener(Color.WHITE) {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                // A click advances only when label.next() returns true and the box is touchable.
                // Touch is turned off here and back on by showNextContent once a new line is set,
                // so repeated clicks cannot skip lines.
                if (label.next()) {
                    if (group.getTouchable() == Touchable.enabled) {
                        group.setTouchable(Touchable.disabled);
                        showNextContent();
                    }
                }
            }
        });
    }

    /**
     * Builds a two-step sequence: the runnable swaps in the new speaker, then that speaker's first
     * line is shown. Both steps run when the box acts.
     */
    private Action getChangeAction(final Runnable runnable) {
        RunnableAction ra0 = new RunnableAction(runnable);
        RunnableAction ra1 = new RunnableAction(new Runnable() {

            @Override
            public void run() {
                showNextContent();
            }
        });
        return Actions.sequence(ra0, ra1);
    }

    public void show() {
        group.setVisible(true);
        bgGroup.setVisible(true);
    }

    @Override
    public void next() {
        nextScript();
    }

    public PrintLabel getPrintLabel() {
        return label;
    }

    public void bottom() {
        group.setX(2);
        group.setY(2);
    }

    public void positionY(float y) {
        group.setY(y);
    }

    /**
     * Passes the value to the running script; it is ignored when no script runs.
     */
    public void resume(int value) {
        if (script != null) {
            script.resume(value);
        }
    }

    /**
     * The callback is stored on the script so it travels with it through the queue. The script
     * starts only if nothing is running; otherwise it waits for the current one's CMD_END.
     */
    public void runScript(Script script, TalkCallback callback) {
        script.callback = callback;
        scripts.add(script);
        script.setInterface(this);
        if (this.script == null) {
            nextScripts();
        }
    }

    /**
     * Takes the oldest queued script, adopts its callback and runs its first command. Does nothing
     * on an empty queue.
     */
    private void nextScripts() {
        if (scripts.size() > 0) {
            script = scripts.remove(0);
            callback = script.callback;
            nextScript();
        }
    }

    /**
     * Any pending speech command is dropped and the callback replaced.
     */
    public void say(TalkCmd cmd, TalkCallback callback) {
        cmds.clear();
        cmds.add(cmd);
        this.callback = callback;
        executeNextcmd();

    }

    /***
     * 
     * 执行下一对话
     */
    private void executeNextcmd() {
        current = null;
        index = 0;
        if (cmds.size() > 0) {
            final TalkCmd cmd = cmds.remove(0);// 取出第一个

            Action action = getChangeAction(new Runnable() {
                @Override
                public void run() {
                    // 更新表情
                    current = cmd;
                    head.setDrawable(factory.getDrawable(current.who));
                    // 肯定有位置信息
                    if (current.left) {
                        left();
                    } else {
                        right();
                    }
                    label.setText("");// 更新内容
                }
            });
            // The first command after a hide shows the box and mask again.
            if (!group.isVisible()) {
                group.setVisible(true);
                bgGroup.setVisible(true);
            }
            group.addAction(action);
        } else {
            // Without a script, the callback ends the talk and the box is left as it is. With a
            // script, the box is hidden and hideRunnable resumes the script.
            if (script == null) {// 排除是在执行对话脚本的情况
                if (callback != null) {
                    callback.onEnd(this);
                    callback = null;
                    return;
                }
            }

            hide();
        }
    }

    /**
     * Shows the next line and re-enables clicks. Once index reaches the list size (e.g. 2 for a
     * two-line list) it moves to the next command; an empty contents list moves on at once.
     */
    private void showNextContent() {
        if (current != null) {
            if (index < current.contents.size()) {
                label.setText(current.contents.get(index));
                group.setTouchable(Touchable.enabled);
                index++;
            } else {
                executeNextcmd();
            }
        } else {
            executeNextcmd();
        }
    }

    public static interface TalkCallback {
        void onEnd(TalkStage stage);
    }

    /*
     * 将head移动到左侧 到新的位置
     */
    private void left() {
        head.setPosition(0, 2);
        // Label x of 195 clears the 171.2-wide portrait; y sits 20 below the box top.
        label.setPosition(195, group.getHeight() - 20);
        head.setScale(1f);
    }

    /*
     * 将head移动到右侧 到新的位置
     */
    private void right() {
        // Portrait at the right edge, e.g. x 796 - 171.2 = 624.8 on an 800 viewport, mirrored by
        // scaleX -1; text then starts at x 40.
        head.setPosition(group.getWidth() - head.getWidth(), 2);
        label.setPosition(40, group.getHeight() - 20);
        head.setScaleX(-1f);
    }

    /**
     * The actor is moved into contentGroup at the same stage position and the hand points at its
     * centre. The script waits until the actor is clicked. A null actor does nothing and starts no
     * further command.
     */
    public void showClick(final Actor actor) {
        if (actor != null) {
            // Local position and parent are kept so the click handler can put the actor back where
            // it was.
            final float ox, oy;
            ox = actor.getX();
            oy = actor.getY();
            final com.badlogic.gdx.scenes.scene2d.Group parent = actor.getParent();
            Vector2 vec2 = Position.localToStageCoordinates(actor);

            actor.setPosition(vec2.x, vec2.y);
            contentGroup.addActor(actor);
            shouZhi.showAt(vec2.x + actor.getWidth() / 2, vec2.y + actor.getHeight() / 2);
            actor.addListener(new OnClickListener() {

                @Override
                public void onClicked(InputEvent event, float x, float y) {
                    // Restores the actor, removes this one-shot listener, hides the pointer and
                    // resumes the script.
                    actor.setPosition(ox, oy);
                    parent.addActor(actor);
                    actor.removeListener(this);
                    shouZhi.setVisible(false);
                    nextScript();
                }
            });
        }
    }

    @Override
    public void dispose() {
        // All references are dropped after the parent cleans up, so the stage cannot be used
        // afterwards.
        super.dispose();
        group.clear();
        group = null;
        head = null;
        label.dispose();
        label = null;
        factory = null;
        callback = null;
        current = null;
        contentGroup.clear();
        contentGroup = null;
        script = null;
        shouZhi = null;
        scripts = null;
        bgGroup = null;
        cmds = null;
    }

    /**
     * Added as an action on the box, so hiding and resuming the script happen when the box acts,
     * not inside the calling method.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            group.setVisible(false);
            group.setColor(1, 1, 1, 1);
            nextScript();
        }
    };

    public void hide() {
        // The mask hides at once; the box hides later through hideRunnable, which then resumes the
        // script.
        bgGroup.setVisible(false);
        group.addAction(new RunnableAction(hideRunnable));

    }

    /**
     * Fetches the script's next command and dispatches it. A null command fires the callback and
     * returns, leaving script set. SAY and SHOWCLICK wait for clicks before continuing. RUN, FOCUS
     * and CANCELFOCUS continue at once by recursion.
     */
    private void nextScript() {
        if (script != null) {

            Cmd cmd = script.next();
            if (cmd == null) {
                if (callback != null) {
                    callback.onEnd(this);
                    callback = null;
                }
                return;
            }

            switch (cmd.cmd) {
                case Cmd.CMD_SAY:
                    TalkCmd cmd0 = new TalkCmd();
                    // Params are positional: speaker drawable name, Boolean for the left side,
                    // then the list of lines.
                    cmd0.who = (String) cmd.params[0];
                    cmd0.left = (Boolean) cmd.params[1];
                    cmd0.contents = (List<String>) cmd.params[2];
                    say(cmd0, callback);
                    break;
                case Cmd.CMD_SHOWCLICK:
                    Actor actor = (Actor) cmd.params[0];
                    showClick(actor);
                    break;
                case Cmd.CMD_RUN:
                    Runnable runnable = (Runnable) cmd.params[0];
                    runnable.run();
                    nextScript();
                    break;
                case Cmd.CMD_FOCUS:
                    foucs();
                    nextScript();
                    break;
                case Cmd.CMD_CANCELFOCUS:
                    cancelFocus();
                    nextScript();
                    break;

                case Cmd.CMD_END:
                    // The box and mask are hidden directly rather than through hideRunnable, so no
                    // extra nextScript call follows. The next queued script then starts.
                    group.setVisible(false);
                    bgGroup.setVisible(false);
                    group.setColor(1, 1, 1, 1);
                    cancelFocus();
                    if (callback != null) {
                        callback.onEnd(this);
                        callback = null;
                    }
                    script = null;
                    nextScripts();
                    break;
            }
        }
    }
}
