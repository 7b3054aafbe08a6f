/*
 * j.c_2 request with a null api client; its a hook calls a with three nulls, 0 and false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class j$5
  extends j.c_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, null, null, null, 0, false);
  }
  
  protected j$5()
  {
    super(null);
  }
}
