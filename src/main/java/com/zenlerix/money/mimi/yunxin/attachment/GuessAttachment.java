/*
 * Carries one rock-paper-scissors choice under type 1. A new instance picks at random, parseData
 * restores the choice from "value" and packData writes it, so a sent choice survives the trip to
 * the receiver.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/****************************** 猜拳 (rock-paper-scissors) **************************************/
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Unknown numbers map to Shitou, so parsing never leaves the value null.
         */
        static Guess enumOfValue(int value) {
            for (Guess g : values()) {
                if (g.value == value) {
                    return g;
                }
            }
            return Shitou;
        }
    }

    private Guess value;

    public GuessAttachment() {
        // Type 1 is the tag this message is packed and read under.
        super(1);
        // Picks uniformly among the three; when a received message is parsed, parseData overwrites
        // this pick.
        value = Guess.values()[new Random().nextInt(Guess.values().length)];
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "value" reads as 0 and so becomes Shitou.
        value = Guess.enumOfValue(data.getIntValue("value"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Stores the numeric value 1 to 3, not the enum name or its description.
        data.put("value", value.getValue());
        return data;
    }
}
