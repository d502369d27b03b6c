/*
 * Extends the libGDX AssetManager to queue assets by file name, hand out Res holders, and fill
 * them once loading finishes. loadRes queues each file only once and returns the same holder on
 * repeat calls. render is called once per frame. With a loading stage, it draws the stage,
 * advances loading, and passes the percentage to the progress bar, whose listener calls onUpdate.
 * Without a stage, render calls onUpdate(100) itself when update reports completion. At 100,
 * onUpdate fills every holder, registers skins and atlases with SkinFactory, marks the manager
 * finished and notifies the listener.
 */
package com.evdevel.resource;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdxui.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 资源管理器
 * 
 */
public class ResManager extends AssetManager implements
        ProgressBar.ProgressListener {
 // 完成的时候调用
 public interface ResLoadListener {
     void onComplete();
 }

 private boolean finished = false;
 private ProgressBar progressBar;
 private ResLoadListener listener;
 private Stage loadingStage;
 private Map<String, Res<?>> resMap = new HashMap<String, Res<?>>();

 public ResManager() {

 }

 public static void filter(
         TextureAtlas atlas) {
  for (Texture tx : atlas.getTextures()) {
   // Linear filtering for both minification and magnification smooths textures drawn at scaled
   // sizes.
   tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
  }
 }
 private void initRes() {
  for (String s : resMap.keySet()) {
   Res res = resMap.get(s);
   // AssetManager.get throws for assets that have not finished loading, so this runs only on the
   // completion path.
   res.res = get(s, res.type);
   if (res.type.equals(Skin.class)) {
    SkinFactory.getSkinFactory().registSkin(s, (Skin) res.res);
    filter(((Skin) res.res).getAtlas());
   } else if (res.type.equals(TextureAtlas.class)) {
    // An atlas is wrapped in a new Skin so its regions can be looked up through SkinFactory under
    // the atlas file name.
    Skin skin = new Skin();
    skin.addRegions((TextureAtlas) res.res);
    SkinFactory.getSkinFactory().registSkin(s, skin);
    filter(((TextureAtlas) res.res));
   }
   
  }
 }

 public synchronized <T> Res<T> loadRes(String file, Class<T> type) {
  if (resMap.containsKey(file)) {
   @SuppressWarnings("unchecked")
   Res<T> t = (Res<T>) resMap.get(file);
   return t;
  } else {
   load(file, type);
   Res<T> t = new Res<T>();
   t.type = type;
   resMap.put(file, t);
   return t;
  }
 }

 @Override
 public void onUpdate(int progress) {
  if (progress == 100) {
   initRes();
   finished = true;
   if (listener != null) {
    listener.onComplete();
   }
  }
 }

 public boolean render(float delta) {
  if (finished) {
   // false tells the caller that loading is done; true means render should be called again next
   // frame.
   return false;
  } else if (loadingStage != null) {
   loadingStage.act(delta);
   loadingStage.draw();

   update();
   if (progressBar != null)
    progressBar.processTo((int) (getProgress() * 100));

  } else {

   if (update()) {
    onUpdate(100);
   }
  }
  return true;
 }

 public void setListener(ResLoadListener li) {
  listener = li;
 }

 public void setLoadingStage(Stage stage, ProgressBar pb) {
  loadingStage = stage;
  progressBar = pb;
  // A null progress bar also clears the stage, so render takes the branch without a loading
  // screen.
  if (pb == null) {// 为空时不显示加载界面
   loadingStage = null;
  } else {
   progressBar.setListener(this);
   progressBar.setPercent(0);
  }

 }

 public void unloadRes() {
  for (String s : resMap.keySet()) {
   unload(s);   
   SkinFactory.getSkinFactory().removeSkin(s);
  }
  resMap.clear();
  // resMap is nulled, so loadRes or unloadRes cannot be called on this manager afterwards.
  resMap = null;
  listener = null;
  loadingStage = null;
  progressBar = null;
 }

}
