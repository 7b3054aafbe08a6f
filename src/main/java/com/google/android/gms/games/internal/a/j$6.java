/*
 * j.c_2 request with a null api client; its a hook calls a with null, null, false, null.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class j$6
  extends j.c_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, null, null, false, null);
  }
  
  protected j$6()
  {
    super(null);
  }
}
