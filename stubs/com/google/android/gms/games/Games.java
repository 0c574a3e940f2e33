/*
 * Stand-in for Google Play Games' calls (the Play Games service and its screens are not rebuilt
 * here). It keeps what the signed-in player does, per player: achievements revealed, unlocked and
 * their steps, each leaderboard's best score with its tag, and event counts. The screens are
 * Intents to the Play Games app carrying the leaderboard asked for.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    private static final String PLAY_GAMES = "com.google.android.play.games";

    /** Kept state by "<player id>/<kind>/<id>": kinds achievement, steps, score, tag, event. */
    public static final Map<String, String> state = new HashMap<String, String>();

    public static final PlayersApi Players = new PlayersApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final EventsApi Events = new EventsApi();
    public static final QuestsApi Quests = new QuestsApi();

    public static String getCurrentAccountName(GoogleApiClient client) {
        return client.accountName();
    }

    static Intent screen(String action) {
        return new Intent(action).setPackage(PLAY_GAMES);
    }

    /**
     * Steps and event counts are summed here in a process-wide map and sent to no server. Play
     * Games caps an incremental achievement's steps at its total and unlocks it when that total is
     * reached. Here, increment only adds to the count: it has no limit and never marks the
     * achievement unlocked.
     */
    static synchronized int add(GoogleApiClient client, String key, int amount) {
        String name = client.playerId() + "/" + key;
        int value = state.containsKey(name) ? Integer.parseInt(state.get(name)) : 0;
        state.put(name, String.valueOf(value + amount));
        return value + amount;
    }

    static synchronized void put(GoogleApiClient client, String key, String value) {
        state.put(client.playerId() + "/" + key, value);
    }

    static synchronized String get(GoogleApiClient client, String key) {
        return state.get(client.playerId() + "/" + key);
    }

    public static class PlayersApi {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.playerId();
        }
    }

    public static class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
            put(client, "achievement/" + id, "unlocked");
        }

        public void reveal(GoogleApiClient client, String id) {
            if (get(client, "achievement/" + id) == null) {
                put(client, "achievement/" + id, "revealed");
            }
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            add(client, "steps/" + id, numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            client.playerId();
            return screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsApi {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
            String best = get(client, "score/" + leaderboardId);
            if (best == null || Long.parseLong(best) < score) {
                put(client, "score/" + leaderboardId, String.valueOf(score));
                put(client, "tag/" + leaderboardId, scoreTag);
            }
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            client.playerId();
            return screen("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("leaderboardId", leaderboardId);
        }
    }

    public static class EventsApi {
        public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            add(client, "event/" + eventId, incrementAmount);
        }
    }

    public static class QuestsApi {
        public Intent getQuestsIntent(GoogleApiClient client) {
            client.playerId();
            return screen("com.google.android.gms.games.SHOW_QUESTS");
        }
    }
}
