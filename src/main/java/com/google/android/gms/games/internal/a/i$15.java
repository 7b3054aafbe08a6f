/*
 * i.a_2 request built with a null api client; its a hook calls b with two nulls, 0, true, false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$15
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.b(this, null, null, 0, true, false);
  }
  
  protected i$15()
  {
    super(null);
  }
}
