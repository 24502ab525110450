/*
 * Builds a two-step rating prompt on a 700 by 400 panel. show always resets it to the first step.
 * In the first step, "no" sets rank 1 and closes the window, while the rate button moves to the
 * second step. In the second step, "never" sets rank 1, "later" sets rank 0, and rate opens
 * storeUrl, sets rank 1 and closes. The rate button serves both steps, so its click listener is
 * swapped at each step change. RatingTrigger reads rank 1 as the signal to stop showing the
 * window.
 */
package com.bradario.dungeon.rating;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.SkeletonActor;

public class RatingWindow extends BaseGroup {
    public static String windowName = "RatingWindow";
    private static String storeUrl = "http://store.example/app";
    /**
     * Screen-sized quad centred on the panel in the constructor; it is added before backFrame, so
     * it draws underneath it.
     */
    private ControlImage frame = new ControlImage("quad", 5, 5, 5, 5, Layout.screenWidth, Layout.screenHeight);
    private ControlImage backFrame;
    private PlayerProfile gameState = PlayerProfile.getInstance();
    private Label titleLabel = new Label(Translator.get(MessageKeys.ratingTitleKey), FontStyles.outlineStyle);

    /**
     * All four buttons exist for the window's whole life; each step only changes which of them are
     * visible and where they sit.
     */
    public ButtonActor neverButton = new ButtonActor("sell_btn", FontStyles.outlineStyle,Translator.get(MessageKeys.neverKey));
    public ButtonActor laterButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle,Translator.get(MessageKeys.laterKey));
    public ButtonActor rateButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle,Translator.get(MessageKeys.yesKey));
    public ButtonActor noButton = new ButtonActor("sell_btn", FontStyles.outlineStyle,Translator.get(MessageKeys.noKey));

    private Label questionLabel = new Label("Like game?",FontStyles.outlineStyle);
    //pet
    private SkeletonActor cat = SkeletonActor.getOrCreate(AssetPaths.petDir + "caty");



    /**
     * Rate-button handler for the first step; it moves to the second question without closing the
     * window.
     */
    private ClickListener firstChoiceListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            showSecondChoice();
            AppBridge.logEvent("RATING YES FIRST");
        }
    };

    /**
     * Rate-button handler for the second step: it opens storeUrl through libGDX's net module,
     * stores rank 1 so RatingTrigger stops firing, then closes.
     */
    private ClickListener secondChoiceListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.net.openURI(storeUrl);
            gameState.setRank(1);
            hide();
            AppBridge.logEvent("RATING YES SECOND");
        }
    };

    public RatingWindow() {
        super(700, 400);
        this.setName(windowName);
        frame.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        backFrame = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        titleLabel.setAlignment(Align.top);
        titleLabel.setPosition(getWidth() / 2, getHeight() - 30, Align.top);

        questionLabel.setAlignment(Align.center);
        questionLabel.setPosition(getWidth()/2,getHeight()/2,Align.center);

        addActor(frame);
        addActor(backFrame);
        addActor(titleLabel);
        addActor(questionLabel);

        addActor(neverButton);
        addActor(laterButton);
        addActor(rateButton);
        addActor(noButton);

        addActor(cat);
        cat.playAnimation("idle",true);

        // Starts hidden, and no button has a position until show lays out the first step.
        hide();
        neverButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameState.setRank(1);
                hide();
                AppBridge.logEvent("RATING NEVER");
            }
        });

        // Rank 0 leaves RatingTrigger free to reopen the window at the next qualifying count.
        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameState.setRank(0);
                hide();
                AppBridge.logEvent("RATING LATER");
            }
        });

        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameState.setRank(1);
                hide();
                AppBridge.logEvent("NO");
            }
        });
    }

    /**
     * super.show runs first and the first step is laid out after it, so every reopen starts from
     * the first question even if the user closed the window during the second.
     */
    @Override
    public void show() {
        super.show();
        showFirstChoice();
    }

    private void showFirstChoice() {
        neverButton.setVisible(false);
        laterButton.setVisible(false);
        rateButton.setVisible(true);
        noButton.setVisible(true);
        questionLabel.setText(Translator.get(MessageKeys.rateStep1Key));
        // Clearing before adding keeps firstChoiceListener and secondChoiceListener from both
        // firing on one click after several reopenings.
        rateButton.clearListeners();
        rateButton.addListener(firstChoiceListener);
        // On the 700-wide panel this puts "no" at x 175 and rate at x 525, both 30 px above the
        // bottom.
        noButton.setPosition(getWidth()*0.25f,30,Align.bottom);
        rateButton.setPosition(getWidth()*0.75f,30,Align.bottom);
        positionCat();
    }

    private void showSecondChoice() {
        neverButton.setVisible(true);
        laterButton.setVisible(true);
        rateButton.setVisible(true);
        noButton.setVisible(false);
        questionLabel.setText(Translator.get(MessageKeys.rateStep2Key));

        // Three buttons share the bottom row: left edge at 30, centre at 350 and right edge at 670
        // on the 700-wide panel.
        neverButton.setPosition(30,30,Align.bottomLeft);
        laterButton.setPosition(getWidth()/2,30,Align.bottom);
        rateButton.setPosition(getWidth()-30,30,Align.bottomRight);

        rateButton.clearListeners();
        rateButton.addListener(secondChoiceListener);
        positionCat();
    }

    /**
     * Must run after rateButton is placed, because the cat's bottom centre goes 20 px left of and
     * 20 px below the button's top centre, so the cat sits on the button.
     */
    private void positionCat() {
        cat.setPosition(rateButton.getX(Align.center)-20,rateButton.getY(Align.top)-20,Align.bottom);
    }
}
