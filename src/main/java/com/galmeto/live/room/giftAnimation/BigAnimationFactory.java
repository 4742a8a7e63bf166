/*
 * Queues gift events and plays them one at a time as a banner, with slide-in and delayed slide-out
 * animations. A treasure SVGA can play before the banner and a gift SVGA after it. showGift stores
 * the views, rebuilds the animators and parser, and appends the model; playback starts only when
 * the queue was empty. The playing entry stays at index 0 while it is on screen. When a step
 * finishes or fails, index 0 is removed and playNext is called; clearQueue stops everything and
 * empties the queue.
 */
package com.galmeto.live.room.giftAnimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BigAnimationFactory {
    Context context;
    /*SVGA动画*/
    SVGAImageView svgaView;
    RelativeLayout giftLayout;
    CircleImageView avatarView;
    TextView nameText;
    TextView messageText;
    LinearLayout numberContainer;
    /**
     * Pending models in arrival order; index 0 is the one currently playing, and it is removed
     * only when its playback ends, fails or times out.
     */
    ArrayList<GiftAnimationModel> queue = new ArrayList<>();
    String targetName;

    private SVGAParser svgaParser;


    private AnimatorSet enterAnimatorSet, exitAnimatorSet;

    /**
     * Digit images indexed by value 0 to 9, plus index 10, the image placed in front of the count
     * digits in playGift.
     */
    private int[] numberImageIds = new int[]{
            R.mipmap.dj0, R.mipmap.dj1, R.mipmap.dj2, R.mipmap.dj3, R.mipmap.dj4,
            R.mipmap.dj5, R.mipmap.dj6, R.mipmap.dj7, R.mipmap.dj8, R.mipmap.dj9,
            R.mipmap.live_img_gg_number
    };
    /**
     * 定时器
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the 15-second timeout posted by playGift; it hides the banner and the
            // SVGA view and drops the queue head, and this handler makes no playNext call.
            if (msg.what == 1) {
                if (queue.size() > 0) {
                    if (null != giftLayout) {
                        giftLayout.setVisibility(View.GONE);
                    }


                    if (null != svgaView) {
                        svgaView.setVisibility(View.GONE);
                    }
                    queue.remove(0);
                }
            }
            return false;
        }
    });

    /*=================动画初始化---start===================*/
    private void initAnimators() {
        // Width is the screen width in pixels, so the banner enters from just off the right edge
        // (translationX width → 0) and leaves past the left edge (0 → -width).
        int width = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenH(context);

        ObjectAnimator enterObjectAnimatorX = new ObjectAnimator();
        enterObjectAnimatorX.setPropertyName("translationX");
        enterObjectAnimatorX.setFloatValues(width, 0);
        ObjectAnimator enterObjectAnimatorAlpha = new ObjectAnimator();
        enterObjectAnimatorAlpha.setPropertyName("alpha");
        enterObjectAnimatorAlpha.setFloatValues(0, 1);
        enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.playTogether(enterObjectAnimatorX, enterObjectAnimatorAlpha);
        // Enter set: slide and fade-in together over 200 ms; no target is set here, and playGift
        // attaches giftLayout before each start.
        enterAnimatorSet.setDuration(200);

        ObjectAnimator exitObjectAnimatorAlpha = new ObjectAnimator();
        exitObjectAnimatorAlpha.setPropertyName("alpha");
        exitObjectAnimatorAlpha.setFloatValues(1, 0);

        ObjectAnimator exitObjectAnimatorX = new ObjectAnimator();
        exitObjectAnimatorX.setPropertyName("translationX");
        exitObjectAnimatorX.setFloatValues(0, -width);

        exitAnimatorSet = new AnimatorSet();
        // Exit set: fade-out plus slide-left over 100 ms; playGift gives it a 4000 ms start delay,
        // so it begins about 4 s after the enter animation starts.
        exitAnimatorSet.setDuration(100);
        exitAnimatorSet.playTogether(exitObjectAnimatorAlpha, exitObjectAnimatorX);

    }
    /*=================动画初始化---end===================*/

    @SuppressLint("SetTextI18n")
    private void playNext() {
        // Plays the head entry without removing it; a null head leaves the queue as it is and
        // nothing plays.
        if (queue.size() > 0) {
            if (queue.get(0) != null) {
                playModel(queue.get(0));
            }
        }
    }

    public void showGift(Context context,
                         SVGAImageView svgaView,
                         GiftAnimationModel model,
                         RelativeLayout giftLayout,
                         CircleImageView avatarView,
                         TextView nameText,
                         TextView messageText,
                         LinearLayout numberContainer, String targetName
    ) {
        this.context = context;
        this.svgaView = svgaView;
        this.giftLayout = giftLayout;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.messageText = messageText;
        this.numberContainer = numberContainer;
        this.targetName = targetName;
        // Animators and the SVGA parser are recreated on every call, and the view fields are
        // replaced by the latest arguments, so every queued entry renders into the views passed
        // last.
        initAnimators();
        svgaParser = new SVGAParser(context);
        queue.add(model);
        // Size 1 means the queue was empty before this add; otherwise a playback chain is already
        // running and reaches this model through playNext.
        if (queue.size() == 1) {
            playNext();
        }
    }

    /*播放gift*/
    private void playModel(GiftAnimationModel model) {
        // Treasure models play their reasure SVGA first and the normal gift afterwards; other
        // models go straight to the gift.
        if (model.isIs_reasure()) {
            playSvga(model.getReasure_svga(), model);
        } else {
            playGift(model);
        }
    }

    private void playSvga(String svga, GiftAnimationModel model) {
        try {

            svgaView.setVisibility(View.VISIBLE);
            // The string must be an absolute URL. A malformed one is caught below, and the normal
            // gift plays for this model.
            svgaParser.decodeFromURL(new URL(svga), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // One loop only; onFinished fires after that single pass and hands over to
                    // playGift for the same model.
                    svgaView.setLoops(1);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    svgaView.setClearsAfterStop(true);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            svgaView.clearAnimation();
                            playGift(model);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                }

                @Override
                public void onError() {
                    // A decode failure skips the treasure animation and still shows the gift
                    // banner.
                    playGift(model);
                }
            });
        } catch (Exception e) {
            System.out.print(true);
            playGift(model);
        }
    }

    final void playGift(GiftAnimationModel model) {
        // Returns before any view is touched; the model stays at the queue head in that case.
        if (model == null || context == null) {
            return;
        }
        if (avatarView == null) {
            return;
        }
        giftLayout.setVisibility(View.VISIBLE);
        // 15秒后超时隐藏
        if (dismissHandler != null) {
            // Posts the 15 s timeout (message 1); both SVGA branches below remove it again within
            // this same call.
            dismissHandler.sendEmptyMessageDelayed(1, 15000);
        }
        LogUtil.d("playUrlSvga avatar--> " + model.getUserIconUrl());
        ImageLoader.with(context).load(model.getUserIconUrl())
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).transform(new CircleCrop())
                .thumbnail(0.1f)
                .into(avatarView);
        nameText.setText(model.getUserName());
        // Old count images are removed so repeated use of the container does not stack digits.
        numberContainer.removeAllViews();
        int nums = model.getGiftAmount();
        String giftsp2 = "<font color='#FBE899'>送 </font>";

        // The recipient is the model's otherName when present, else the targetName given to
        // showGift; the connector words 送 and 给 are colored through the font tags.
        if (TextUtils.isEmpty(model.getOtherName())) {
            Spanned HtmlContent = Html.fromHtml(giftsp2 + model.getName() + "<font color='#FBE899'>" + " 给" + "</font>" + targetName);
            messageText.setText(HtmlContent);
        } else {
            Spanned HtmlContent = Html.fromHtml(giftsp2 + model.getName() + "<font color='#FBE899'>" + " 给" + "</font>" + model.getOtherName());
            messageText.setText(HtmlContent);
        }
        // A count of 1 shows no number. Example: 25 adds the index-10 image (21×24 dp), then the
        // dj2 and dj5 images (28×34 dp each), taken from the decimal digits of 25.
        if (nums > 1) {
            ViewGroup.LayoutParams xLayout = new ViewGroup.LayoutParams(
                    ScreenUtils.dip2px(context, 21),
                    ScreenUtils.dip2px(context, 24)
            );
            ImageView timesImage = new ImageView(context);
            timesImage.setImageResource(numberImageIds[10]);
            timesImage.setLayoutParams(xLayout);
            numberContainer.addView(timesImage);
            LogUtil.d("nums number--> " + nums);
            char[] numsImages = String.valueOf(nums).toCharArray();
            LogUtil.d("nums length--> " + numsImages.length);
            for (char numsImage : numsImages) {
                LogUtil.d("nums--> " + numsImage);
                // Each char is a decimal digit because nums is positive here, so the value indexes
                // entries 0 to 9 of numberImageIds.
                int number = Integer.valueOf(String.valueOf(numsImage));
                ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                        ScreenUtils.dip2px(context, 28),
                        ScreenUtils.dip2px(context, 34)
                );
                ImageView numberImage = new ImageView(context);
                numberImage.setImageResource(numberImageIds[number]);
                numberImage.setLayoutParams(layout);
                numberContainer.addView(numberImage);
            }
        }
        // Both sets share giftLayout; the exit set is started right away, but its 4 s start delay
        // lets the 200 ms enter animation finish first.
        enterAnimatorSet.setTarget(giftLayout);
        enterAnimatorSet.start();
        exitAnimatorSet.setTarget(giftLayout);
        exitAnimatorSet.setStartDelay(4000);
        exitAnimatorSet.start();

        // Only a non-empty URL containing "svga" plays a gift SVGA; its finish callback
        // (svgaCallback) then ends this entry.
        if (model.getSvga() != null && !model.getSvga().isEmpty() && model.getSvga().contains("svga")) {
            svgaView.setVisibility(View.VISIBLE);
            if (dismissHandler != null) {
                dismissHandler.removeMessages(1);
            }
            try {
                svgaParser.decodeFromURL(new URL(model.getSvga()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.setLoops(1);
                        svgaView.setCallback(svgaCallback);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed decode ends the entry here: drop the head, hide both views and
                        // move on to the next model.
                        queue.remove(0);
                        LogUtil.e(model.getSvga() + " " + "SVGADrawable解析失败");
                        giftLayout.setVisibility(View.GONE);
                        svgaView.setVisibility(View.GONE);
                        playNext();
                    }
                });
            } catch (Exception e) {
                System.out.print(true);
                // A malformed URL takes the same cleanup path as a finished animation.
                svgaCallback.onFinished();
            }
        } else {
            // Without a gift SVGA the entry ends in this same call: the banner is hidden, the head
            // removed and the next model started.
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
            if (dismissHandler != null) {
                dismissHandler.removeMessages(1);
            }
            if (null != giftLayout) {
                giftLayout.setVisibility(View.GONE);
            }
            if (queue.size() > 0) {
                queue.remove(0);
            }
            playNext();
        }

    }

    /**
     * 停止所有svga动画和gif,清除定时器
     */
    public void clearQueue() {
        // Cancels the timeout, hides the banner and the SVGA view, and discards all pending
        // models, including the one on screen.
        if (dismissHandler != null) {
            dismissHandler.removeMessages(1);
        }
        if (null != giftLayout) {
            giftLayout.setVisibility(View.GONE);
        }

        if (null != svgaView) {
            svgaView.stopAnimation(true);
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
        }
        if (queue.size() > 0) {
            queue.clear();
        }
    }

    /**
     * svga动画停止监听器
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // This is the shared end-of-entry step for gift SVGAs: cancel the timeout, hide and
            // reset both views, drop the head and start the next model. It is also called directly
            // when a gift SVGA URL is malformed.
            if (dismissHandler != null) {
                dismissHandler.removeMessages(1);
            }
            if (null != giftLayout) {
                giftLayout.setVisibility(View.GONE);
            }
            if (null != svgaView) {
                svgaView.stopAnimation(true);
                svgaView.clearAnimation();
                svgaView.setVisibility(View.GONE);
            }
            if (queue.size() > 0)
                queue.remove(0);
            playNext();
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

}
