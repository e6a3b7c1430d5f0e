/*
 * Central store of fixed app data: string constants, the gold store packs, the game catalog and
 * the page types, plus a loader for the first level. Each enum maps an external value (a product
 * id or an int type) back to its constant by a linear search over values(). When nothing matches,
 * it returns a fixed default constant instead of null. buildFirstLevel delegates to
 * loadJSONFromAsset, which reads the bundled pages.json asset and lets Gson map its levels member
 * into a Level.
 */
package com.garbenix.gaming.utls;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Level;

import java.io.IOException;
import java.io.InputStream;

public class Constants {


    public static final String VIP_FLOW = "vipFLOW";

    public static final String PAGE_STRING = "mPage";

    public static final String PAGE_COLOR = "color_page";

    public static final String GAME_POSITION = "game_position";

    public static final String ADS_FACEBOOK_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    /**
     * Store packs; each constant carries a display name, a displayed amount, a product id, a
     * drawable id, a displayed price and a hot flag, which is true for the three chest packs only.
     */
    public enum GOLD {
        GOLD_1000("Small Pack", "5000 Gold", "gold_1000", R.drawable.gold1,"0.99$",false),
        GOLD_2000("Medium Pack", "30000 Gold", "gold_2000", R.drawable.gold2,"4.99$",false),
        GOLD_10000("Large Pack", "80000 Gold", "gold_10000", R.drawable.gold,"9.99$",false),
        GOLD_20000("Small Chest", "200000 Gold", "gold_20000", R.drawable.chest2,"19.99$",true),
        GOLD_100000("Medium Chest", "500000 Gold", "gold_100000", R.drawable.chest3,"49.99$",true),
        GOLD_200000("Large Chest", "1200000 Gold", "gold_200000", R.drawable.chest1,"99.99$",true),
        GOLD_VIDEO("Watch Video", "100 Gold", "gold_100", R.drawable.gold1,"Free",false);


        public final String id;
        public final String amount;
        public final String item_name;
        public final String price;

        public final int image;
        public final boolean hot;

        /**
         * Arguments come in a different order from the field declarations (name, amount, id,
         * image, price, hot), so new entries must follow this signature, not the field list.
         */
        GOLD(String item_name,String amount, String id, int image,String price, boolean hot) {
            this.id = id;
            this.amount = amount;
            this.image = image;
            this.item_name = item_name;
            this.price = price;
            this.hot = hot;
        }

        /**
         * Matches the id ignoring case, so "GOLD_2000" finds the gold_2000 pack; an unknown id
         * yields GOLD_1000 rather than null, and a null value throws NullPointerException because
         * equalsIgnoreCase is called on it.
         */
        public static GOLD getByValue(String value) {
            for (GOLD gold : values()) {
                if (value.equalsIgnoreCase(gold.id)) {
                    return gold;
                }
            }


            return GOLD_1000;
        }

    }
    public static String IRON_APPKEY ="YOUR_IRONSOURCE_APP_KEY";

    /**
     * Game catalog; type is the numeric id and differs from ordinal(): the seventeen constants use
     * each type from 0 to 16 exactly once, in an order unrelated to their declaration.
     */
    public enum GAME {
        WORDS_CONNECT("Words Connect", 16, R.drawable.word_connect,false),
        UNLUCKY("UNLUCKY", 4, R.drawable.unlucky,false),
        LUDO("Ludo", 8, R.drawable.ludo,true),
        BEE_PUZZLE("Bee Puzzle", 13, R.drawable.bee3,false),
        RUMBLE("Rummy", 9, R.drawable.rumble,true),
        Asteroid("Asteroid", 5, R.drawable.astroid,false),
        MAGIC("Magic Inspector", 15, R.drawable.magic,true),
        KNIFE("Knife", 11, R.drawable.knife2,false),
        BLOCK_PUZZLE("Block Puzzle", 7, R.drawable.block_puzzle,false),
        ZUMBLA("Zumbla", 12, R.drawable.zumbla2,true),
        TIC_TAC_TOE("Tic Tac Toe", 2, R.drawable.tictac,false),
        YOGA("Yoga", 14, R.drawable.yoga,true),
        POKER("Texas Poker", 6, R.drawable.poker,true),
        GAME_2048("2048", 1, R.drawable.game_2048,false),
        SNAKE("Snake", 0, R.drawable.snake,false),
        BLACK_JACK("BlackJack", 10, R.drawable.blackjack,true),
        MINES("Minesweeper", 3, R.drawable.mines,false);


        public final int type;
        public final int image;
        public final String game_name;
        public final boolean isPremium;

        GAME(String game_name, int type, int image, boolean isPremium) {
            this.type = type;
            this.image = image;
            this.game_name = game_name;
            this.isPremium = isPremium;
        }

        /**
         * Linear search on type, e.g. 12 returns ZUMBLA; any type outside 0..16 falls back to
         * SNAKE, the constant whose type is 0.
         */
        public static GAME getByValue(int type) {
            for (GAME game : values()) {
                if (type == game.type) {
                    return game;
                }
            }

            return SNAKE;
        }
    }

    public enum PAGE {
        QUESTIONS_NO_TYPE(0),
        @SerializedName("1")
        QUESTIONS_SELECTION(1),
        @SerializedName("2")
        QUESTION_CORRECT(2),
        @SerializedName("3")
        GAME(3),
        @SerializedName("4")
        FACEBOOK_CONNECT(4),
        @SerializedName("5")
        IMAGE_CORRECT(5),
        @SerializedName("6")
        IMAGE_TRANSFORM(6),
        @SerializedName("7")
        INVITE_FRIEND(7),
        @SerializedName("9")
        SONG_CORRECT(9),
        @SerializedName("10")
        PAY(10),
        @SerializedName("11")
        CONNECT_THE_DOTS(11),
        @SerializedName("14")
        IMAGE_SELECTION(14),
        @SerializedName("15")
        GIF(15),
        @SerializedName("18")
        RATE(18),
        @SerializedName("22")
        TYPE(22),
        @SerializedName("23")
        RECORD(23),
        @SerializedName("24")
        TAKE_PICTURE(24),
        @SerializedName("26")
        SONG_SELECTION(26),
        @SerializedName("27")
        FOLLOW_US_INSTAGRAM(27),
        @SerializedName("29")
        DONATE(29),
        @SerializedName("20")
        VIDEO_ADD(20);

        @SerializedName("${typeNew}")
        public final int type;

        PAGE(int type) {
            this.type = type;
        }

        /**
         * Unknown types, such as 8, fall back to QUESTIONS_NO_TYPE (type 0).
         */
        public static PAGE getByValue(int type) {
            for (PAGE page : values()) {
                if (type == page.type) {
                    return page;
                }
            }

            return QUESTIONS_NO_TYPE;
        }
    }



    /**
     * Returns the level held in pages.json, or null when the asset cannot be read.
     */
    public static Level buildFirstLevel(Context context) {
        return loadJSONFromAsset(context);
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8, parses the
     * root as a JSON object and hands its levels member to Gson as a Level.
     */
    public static Level loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("pages.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // A read failure is only logged; callers receive null and must check for it.
            ex.printStackTrace();
            return null;
        }

        // getAsJsonObject throws IllegalStateException if the file's root is not a JSON object.
        JsonObject contentRoot = new Gson().fromJson(json, JsonElement.class).getAsJsonObject();

        // If levels is absent, get returns null and Gson maps a null element to null, so the
        // caller again sees null.
        return new Gson().fromJson(contentRoot.get("levels"),Level.class);
    }

}
