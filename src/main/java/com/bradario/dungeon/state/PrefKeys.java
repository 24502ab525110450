/*
 * String keys; hashKey names the starting inventory thing in PlayerProfile.initDefaults.
 */
package com.bradario.dungeon.state;

public class PrefKeys {
    //storage keys

    public static String hashKey = "hash";
    public static String workerContractKey = "worker_contract";
}
