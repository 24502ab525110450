/*
 * Window that shows one button for each entry in a static map of language codes to display names,
 * in the order they were added. Clicking a button stores that code in PlayerProfile, resets the
 * HUD and goes to the gameplay screen. Translator reads the language from the profile on every
 * lookup, so text fetched after the switch uses the new language. Labels built earlier, such as
 * this window's title, keep the text they were given.
 */
package com.bradario.dungeon.lang;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;

public class LanguageWindow extends BaseGroup {

    public static String LANG_WINDOW_NAME = "LangSelectWindow";
    /**
     * OrderedMap keeps insertion order, so the buttons are listed English first, then Russian.
     */
    private static OrderedMap<String, String> LANGUAGES = new OrderedMap<>();

    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);
    private Table languageList = new Table();
    private PlayerProfile settings = PlayerProfile.getInstance();
    private Label title = new Label(Translator.get(MessageKeys.selectLanguageKey), FontStyles.outlineStyle);
    public ControlImage backFrame;

    static {
        LANGUAGES.put(Translator.EN_LANG, "English");
        LANGUAGES.put(Translator.RU_LANG, "Русский");
    }

    public LanguageWindow() {
        super(500, 600);
        setName(LANG_WINDOW_NAME);
        // The frame is sized to the 500 by 600 bounds set by the super call.
        backFrame = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());

        title.setAlignment(Align.top);
        title.setPosition(getWidth() / 2, getHeight() - 30, Align.top);

        for (String code : LANGUAGES.keys()) {
            // The button shows the display name from the map, which is set on the next line.
            ButtonActor item = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, "OK");
            item.setText(LANGUAGES.get(code));

            item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // code is a fresh loop variable on each pass, so each button's listener passes
                    // its own language code.
                    onLanguageSelected(code);
                }
            });
            languageList.add(item).pad(10).row();
        }
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        languageList.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // Add order sets draw order: background, then frame, then list, with the title on top.
        addActor(background);
        addActor(backFrame);
        addActor(languageList);
        addActor(title);

        // The window is built hidden and has to be shown from outside.
        hide();
    }


    /**
     * Accepts any code. For a message that has no entry in this language, Translator.get falls
     * back to the English text.
     */
    public void onLanguageSelected(String lang) {
        settings.setLanguage(lang);
        HudLayer.reset();
        ScreenNavigator.goToGameplay();
    }
}
