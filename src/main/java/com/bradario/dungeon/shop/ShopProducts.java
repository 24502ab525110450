/*
 * Holds a fixed table of four coin packs and ties each product id to a Runnable that credits coins
 * to the player profile. buyItem only passes the chosen id to AppBridge.purchase and credits
 * nothing. Coins are added only by buy, which looks up the id and runs that product's grant.
 */
package com.bradario.dungeon.shop;

import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.state.PlayerProfile;

public class ShopProducts {
    private static String id5k = "bitcoin5k";
    private static String id30k = "bitcoin30k";
    private static String id100k = "bitcoin100k";
    private static String id1kk = "bitcoin1kk";

    /**
     * Each grant adds a fixed amount to the profile singleton and logs its id; for example,
     * grant1m adds 1,000,000 coins for id1kk.
     */
    private static Runnable grant5k =new Runnable() {
        @Override
        public void run() {
            PlayerProfile.getInstance().addCoins(5000L);
            GameUtils.logMessage("completed purchase id: "+id5k);
        }
    };
    private static Runnable grant30k = new Runnable() {
        @Override
        public void run() {
            PlayerProfile.getInstance().addCoins(30000L);
            GameUtils.logMessage("completed purchase id: "+id30k);
        }
    };
    private static Runnable grant100k =new Runnable() {
        @Override
        public void run() {
            PlayerProfile.getInstance().addCoins(100000L);
            GameUtils.logMessage("completed purchase id: "+id100k);
        }
    };
    private static Runnable grant1m = new Runnable() {
        @Override
        public void run() {
            PlayerProfile.getInstance().addCoins(1000000L);
            GameUtils.logMessage("completed purchase id: "+id1kk);
        }
    };

    /**
     * Array order sets the slot order in the shop grid and the index that getProduct and buyItem
     * take.
     */
    private static Product[] products = new Product[]{
            new Product(id5k, "1$", "5k coins", grant5k),
            new Product(id30k, "5$","30k coins",grant30k),
            new Product(id100k, "10$","100k coins",grant100k),
            new Product(id1kk, "50$","1kk coins",grant1m)
    };
    public static int getProductCount(){
        return products.length;
    }

    /**
     * index must be between 0 and getProductCount() - 1, otherwise the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Product getProduct(int index){
        return products[index];
    }

    /**
     * Linear search by exact id that returns null when nothing matches; a null id throws from
     * id.equals.
     */
    public static Product findProduct(String id){
        for (int i = 0; i < products.length; i++) {
            Product p = products[i];
            if(id.equals(p.id)){
                return p;
            }
        }
        return null;
    }

    public static void buyItem(int index) {
        AppBridge.purchase(products[index].id);
    }

    /**
     * An id that findProduct cannot match grants nothing and raises no error.
     */
    public static void buy(String id) {
        Product p = findProduct(id);
        if (p != null) {
            p.grant.run();
        }
    }

    /**
     * Plain holder; price is a display string that ShopWindow shows on the buy button.
     */
    public static class Product {
        public String id;
        public String price;
        public String title;
        public Runnable grant;

        public Product(String id,String localPrice,String title, Runnable grant) {
            this.id = id;
            this.price = localPrice;
            this.title = title;
            this.grant = grant;
        }
    }
}
