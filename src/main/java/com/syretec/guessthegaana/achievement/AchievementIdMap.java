/*
 * Holds a fixed lookup from Play Games achievement id strings to readable constant-style names,
 * filled once when the class is initialized. AchievementUnlocker reads it after each unlock or
 * increment and uses the name as the analytics event label, skipping the event when an id has no
 * entry.
 */
package com.syretec.guessthegaana.achievement;

import java.util.HashMap;

public class AchievementIdMap {
    /**
     * Public, static and mutable, so any code can add or replace entries; the static block below
     * runs before the first lookup, so getAchievementName never sees the map unfilled.
     */
    public static HashMap<String, String> idToName = new HashMap<>();

    static{
        // Keys must match the ids passed to AchievementUnlocker character for character; an id
        // missing here is still sent to Play Games but produces no analytics event.
        idToName.put("CgkIu4iijPQREAIQCw","TEN_LIFELINES");
        idToName.put("CgkIu4iijPQREAIQDA","FIFTY_LIFELINES");
        idToName.put("CgkIu4iijPQREAIQDQ","HUNDRED_GAMES");
        idToName.put("CgkIu4iijPQREAIQDg","FIVE_HUNDRED_GAMES");
        idToName.put("CgkIu4iijPQREAIQDw","TEN_GAMES");
        idToName.put("CgkIu4iijPQREAIQAA","PERFECT_SCORE");
        idToName.put("CgkIu4iijPQREAIQEA","FIFTY_GAMES");
        idToName.put("CgkIu4iijPQREAIQAQ","FIFTY_THOUSAND");
        idToName.put("CgkIu4iijPQREAIQAg","ONE_LAKH");
        idToName.put("CgkIu4iijPQREAIQAw","TWO_LAKH");
        idToName.put("CgkIu4iijPQREAIQBA","THREE_STREAK");
        idToName.put("CgkIu4iijPQREAIQBQ","FIVE_STREAK");
        idToName.put("CgkIu4iijPQREAIQBg","EIGHT_STREAK");
        idToName.put("CgkIu4iijPQREAIQBw","PERFECT_STREAK");
        idToName.put("CgkIu4iijPQREAIQCA","THREE_LIFELINES_IN_A_GAME");
        idToName.put("CgkIu4iijPQREAIQCQ","HUNDRED_LIFELINES");
        idToName.put("CgkIu4iijPQREAIQCg","FIVE_HUNDRED_LIFELINES");
        idToName.put("CgkIu4iijPQREAIQFw","CLASSIC_MODE_TEN_SCORE");
        idToName.put("CgkIu4iijPQREAIQGA","CLASSIC_MODE_FIFTEEN_SCORE");
        idToName.put("CgkIu4iijPQREAIQGQ","CLASSIC_MODE_TWENTY_SCORE");
        idToName.put("CgkIu4iijPQREAIQGg","CLASSIC_MODE_FIFTY_SCORE");
        idToName.put("CgkIu4iijPQREAIQGw","CLASSIC_MODE_HUNDRED_SCORE");
        idToName.put("CgkIu4iijPQREAIQEw","CLASSIC_MODE_SCORE_TEN_WITHOUT_LIFELINE");
        idToName.put("CgkIu4iijPQREAIQFA","CLASSIC_MODE_SCORE_TWENTY_WITHOUT_LIFELINE");
        idToName.put("CgkIu4iijPQREAIQFQ","CLASSIC_MODE_SCORE_TEN_CONTINUOUS");
        idToName.put("CgkIu4iijPQREAIQFg","CLASSIC_MODE_SCORE_TWENTY_CONTINUOUS");
        idToName.put("CgkIu4iijPQREAIQEg","CLASSIC_MODE_FIVE_LIVES");
    }

    /**
     * Returns null for any id without an entry, and also for a null id, since HashMap allows a
     * null key lookup.
     */
    public static String getAchievementName(String id){
        return idToName.get(id);
    }
}
