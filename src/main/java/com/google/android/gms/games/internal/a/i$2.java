/*
 * i.a_2 request with a null api client; its a hook calls a with "nearby", null, 0, true, false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$2
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, "nearby", null, 0, true, false);
  }
  
  protected i$2()
  {
    super(null);
  }
}
