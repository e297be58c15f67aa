/*
 * Integer codes that tell store categories apart; interface fields are implicitly public, static
 * and final, so callers use them as StoreType.STORETYPE_ names without an instance.
 */
package com.garriza.manager;

public interface StoreType {
   int STORETYPE_SCANNABLE_BOOKS = 1;
   int STORETYPE_FREE_BOOKS = 2;
   int STORETYPE_EDUCATIONCAL_VIDEOS = 3;

   int STORETYPE_EBOOK = 4;
   int STORETYPE_WORKSHEETS = 5;
   int STORETYPE_NCERT_BOOKS = 6;
   int STORETYPE_SHOP = 7;

   int STORETYPE_SAMPLE_PAPERS = 8;
   int STORETYPE_HP_BOOKS = 9;
   int STORETYPE_NURSERY = 11;
   int STORETYPE_LKG = 12;
   int STORETYPE_UKG = 13;

   /**
    * Each numbered code equals its number plus 13, e.g. STORETYPE_5 is 18; no code here uses 10.
    */
   int STORETYPE_1 = 14;
   int STORETYPE_2 = 15;
   int STORETYPE_3 = 16;
   int STORETYPE_4 = 17;
   int STORETYPE_5 = 18;
   int STORETYPE_6 = 19;
   int STORETYPE_7 = 20;
   int STORETYPE_8 = 21;
   int STORETYPE_9 = 22;
   int STORETYPE_10 = 23;
   int STORETYPE_11 = 24;
   int STORETYPE_12 =25;

   int STORETYPE_ALL = 26;
   int STORETYPE_JEE_MAIN = 27;
   int STORETYPE_NEET = 28;

   int STORETYPE_CA = 29;
   int STORETYPE_CS = 30;
   int STORETYPE_IAS = 31;

}
