/*
 * i.a_2 request with a null api client; its a hook calls a with "played_with", null, 0, false,
 * false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$3
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, "played_with", null, 0, false, false);
  }
  
  protected i$3()
  {
    super(null);
  }
}
