/*
 * Turns the switch state into handler commands: 4 when set active, 5 when set inactive.
 */
package com.app.manager;

import com.common.support.callback.Switchable;

public final class ActiveStateSwitch implements Switchable {
   final MainActivity owner;

   public ActiveStateSwitch(MainActivity activity) {
      this.owner = activity;
   }

   @Override
   public final void setActive(boolean active) {
      this.owner.handler.sendCommand(active ? 4 : 5);
   }
}
