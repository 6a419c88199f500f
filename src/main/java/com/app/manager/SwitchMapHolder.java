/*
 * Static lookup tables that map enum ordinals to 1-based case numbers for switches over SortOrder,
 * BatchAction, AppAction and MoveMode. Each table is sized to its enum's values() length, so any
 * constant without an entry keeps 0. Each assignment has its own try that swallows
 * NoSuchFieldError, so a constant missing at run time leaves only its own slot at 0 while the
 * other mappings still load.
 */
package com.app.manager;

// ordinal lookup tables for switch statements over the manager's enums
final class SwitchMapHolder {
   /**
    * This table is created at its declaration. The other three are allocated in the static block
    * just before their entries.
    */
   static final int[] $SwitchMap$com$app$main$manager$SortOrder = new int[SortOrder.values().length];
   /**
    * These final fields are assigned exactly once, in the static block below.
    */
   static final int[] $SwitchMap$com$app$main$manager$BatchAction;
   static final int[] $SwitchMap$com$app$main$manager$AppAction;
   static final int[] $SwitchMap$com$app$main$manager$MoveMode;

   static {
      try {
         // SortOrder cases: SortByNameAsc is 1, SortByFileSizeDsc 2, SortByPackageNameAsc 3,
         // SortByLastUpdateTimeDsc 4 and SortByRAMSize 5. For example, if SortByNameAsc has
         // ordinal 0, slot 0 holds 1.
         $SwitchMap$com$app$main$manager$SortOrder[SortOrder.SortByNameAsc.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$SortOrder[SortOrder.SortByFileSizeDsc.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$SortOrder[SortOrder.SortByPackageNameAsc.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$SortOrder[SortOrder.SortByLastUpdateTimeDsc.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$SortOrder[SortOrder.SortByRAMSize.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      // The allocation must come before the six BatchAction assignments below, or they would index
      // a null array.
      $SwitchMap$com$app$main$manager$BatchAction = new int[BatchAction.values().length];

      try {
         // BatchAction cases run from BatchMoveToSD as 1 to BatchShare as 6, in the order written.
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchMoveToSD.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchMoveToPhone.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchLink2SD.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchUnLinkFromSD.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchUninstall.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$BatchAction[BatchAction.BatchShare.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }

      // Allocated here, ahead of its ten entries.
      $SwitchMap$com$app$main$manager$AppAction = new int[AppAction.values().length];

      try {
         // AppAction cases run from SwitchTo as 1 to Share as 10, in the order written;
         // ViewDetails, for example, is 7.
         $SwitchMap$com$app$main$manager$AppAction[AppAction.SwitchTo.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.MoveToSD.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.Link2SD.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.UnLinkFromSD.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.MoveToPhone.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.MarkAsNotMove.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.ViewDetails.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.Uninstall.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.ViewOnMarket.ordinal()] = 9;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$AppAction[AppAction.Share.ordinal()] = 10;
      } catch (NoSuchFieldError ignored) {
      }

      // Allocated here, ahead of its four entries.
      $SwitchMap$com$app$main$manager$MoveMode = new int[MoveMode.values().length];

      try {
         // MoveMode cases: sd2phone is 1, systemUpdateApp 2, unlinkfromsd 3 and phone2sd 4. A
         // lookup that yields 0 means the constant has no case in the switch.
         $SwitchMap$com$app$main$manager$MoveMode[MoveMode.sd2phone.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$MoveMode[MoveMode.systemUpdateApp.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$MoveMode[MoveMode.unlinkfromsd.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$app$main$manager$MoveMode[MoveMode.phone2sd.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
