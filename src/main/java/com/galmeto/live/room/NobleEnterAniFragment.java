/*
 * Plays SVGA animations from assets in an SVGAImageView, one at a time, and removes itself from
 * its FragmentManager when done. enqueue adds JSON entry messages to messageQueue. The head of the
 * queue stays there while it plays, and queueCallback removes it and starts the next, so messages
 * that arrive in the meantime wait their turn. playEntity plays a single animation with
 * dismissCallback, which removes the fragment after one play. Both paths go through playSvga,
 * which decodes the asset, attaches the dynamic text or images, and turns any failure into the
 * same end-of-play callback.
 */
package com.galmeto.live.room;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galmeto.base.BaseFragment;
import com.galmeto.live.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleEnterAniFragment extends BaseFragment {

    SVGAImageView svgaView;
    /**
     * The entry at index 0 is the one playing; an entry is removed only after its play ends.
     */
    private ArrayList<String> messageQueue = new ArrayList<>();

    /**
     * Used for single plays. onRepeat serves as the end signal, so the animation shows once: it is
     * stopped and this fragment is removed.
     */
    private SVGACallback dismissCallback = new SVGACallback() {
        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {
            svgaView.stopAnimation();
            removeFragment();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

    /**
     * Used for queued plays. At the end of each play, the finished head is dropped and the next
     * entry is started.
     */
    private SVGACallback queueCallback = new SVGACallback() {
        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {
            svgaView.stopAnimation();
            // If the finished head was the last entry, the queue is left empty and the fragment
            // stays. It removes itself here only when the queue was already emptied, for example
            // by clearQueue.
            if(messageQueue.size() > 0) {
                messageQueue.remove(0);
                playNextInQueue();
            }else{
                removeFragment();
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

    /**
     * Returns null when the asset cannot be opened or read; the error is printed.
     */
    private Bitmap loadBitmapAsset(String fileAssetName){
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        Bitmap imageBitmap = null;
        try
        {
            inputStream = assetManager.open(fileAssetName);
            imageBitmap  = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch(IOException ex){
            ex.printStackTrace();
        }
        return imageBitmap;
    }

    /**
     * Writes the nickname plus a fixed suffix onto the "word" key, in white at text size 25.
     */
    private SVGADynamicEntity buildArrivalEntity(String nickName){
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(25);
        dynamicEntity.setDynamicText(nickName+" 来了",textPaint,"word");
        return dynamicEntity;
    }

    /**
     * Finds this fragment by its own tag, so it removes itself only if it was added with a tag.
     * commitAllowingStateLoss lets the removal go through even after state has been saved, since
     * animation callbacks can fire at any time.
     */
    private void removeFragment(){
        if(getFragmentManager() != null){
            Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
            if(fragment != null){
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fills the "banner" key with laid-out text whose first four characters are yellow, and fills
     * the "99" and "title" keys with a remote image and an asset bitmap.
     */
    private SVGADynamicEntity buildBannerEntity(){
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        SpannableStringBuilder builder = new SpannableStringBuilder("Pony 卡上大多数");
        builder.setSpan(new ForegroundColorSpan(0xffffff00),0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28);
        StaticLayout staticLayout = new StaticLayout(builder, 0,builder.length(), textPaint,0, Layout.Alignment.ALIGN_CENTER,1.0f,0f,false);
        dynamicEntity.setDynamicText(staticLayout,"banner");

        dynamicEntity.setDynamicImage("http://img4.imgtn.bdimg.com/it/u=1193418232,3244632658&fm=27&gp=0.jpg","99");
        TextPaint textPaint2 = new TextPaint();
        textPaint2.setColor(Color.WHITE);
        textPaint2.setTextSize(28);
        dynamicEntity.setDynamicImage(loadBitmapAsset("adas.png"),"title");

        return dynamicEntity;
    }

    private void playNextInQueue(){
        try {
            // Each message is JSON with "msg" and "nickName". optString gives "" for a missing
            // key. Malformed JSON is printed and skipped, and the queue goes on.
            if(messageQueue.size() > 0 && messageQueue.get(0) != null) {
                JSONObject object = new JSONObject(messageQueue.get(0));
                String msg = object.optString("msg");
                String nickName = object.optString("nickName");
                String assetPath = "";
                // Codes 1 and 3 through 8 each pick an asset; any other code, including a missing
                // msg, leaves assetPath empty.
                switch (msg){
                    case "1":
                        assetPath = "svga/advance_qishi.svga";
                        break;
                    case "3":
                        assetPath = "svga/advance_nanjue.svga";
                        break;
                    case "4":
                        assetPath = "svga/advance_zijue.svga";
                        break;
                    case "5":
                        assetPath = "svga/advance_bojue.svga";
                        break;
                    case "6":
                        assetPath = "svga/advance_houjue.svga";
                        break;
                    case "7":
                        assetPath = "svga/advance_gongjue.svga";
                        break;
                    case "8":
                        assetPath = "svga/advance_junwang.svga";
                }
                SVGADynamicEntity entity = buildArrivalEntity(nickName);
                playSvga(assetPath,entity,queueCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Goes through onRepeat, so the player is also stopped before the bad head is dropped.
            queueCallback.onRepeat();
        }

    }

    public void enqueue(String msg){
        messageQueue.add(msg);
        // Only the first entry added to an empty queue starts playback; later entries are reached
        // through queueCallback.
        if(messageQueue.size() == 1){
            //开始处理队列
            playNextInQueue();
        }
    }

    @Override
    protected void initView(View view) {
        svgaView = view.findViewById(R.id.svgaPlayer);
    }

    /**
     * Clearing during a queued play means the next end-of-play finds the queue empty and removes
     * the fragment.
     */
    public void clearQueue(){
        if(messageQueue != null){
            messageQueue.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue is emptied as well, so no leftover entry plays against a view that has been
        // torn down.
        svgaView.stopAnimation(true);
        if(messageQueue != null){
            messageQueue.clear();
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_svga;
    }

    /**
     * Plays one animation outside the queue and ends with dismissCallback, which removes the
     * fragment after a single play.
     */
    public void playEntity(String assetPath,SVGADynamicEntity dynamicEntity){
        playSvga(assetPath,dynamicEntity,dismissCallback);
    }


    private void playSvga(String assetPath, SVGADynamicEntity dynamicEntity, SVGACallback callback){
        // A new parser is built from the fragment's context for each play, so this must run while
        // the fragment is attached.
        SVGAParser parser = new SVGAParser(getContext());
        try{
            parser.decodeFromAssets(assetPath, new SVGAParser.ParseCompletion(){
                // The callback is attached only after parsing finishes. A parse error ends the play
                // at once through the same callback, so the entry is still removed.
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem,dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    svgaView.setCallback(callback);
                }

                @Override
                public void onError() {
                    callback.onRepeat();
                }
            });
        }catch(Exception e){
            System.out.print(true);
            // A thrown exception is handled like a parse error, so the queue still advances or the
            // fragment is still removed.
            callback.onRepeat();
        }
    }

}
