/*
 * Implements quest interface f. The Intent getters and the three void methods talk to the client
 * directly: the getters through c_2.a(apiClient), and the void ones through c_2.a(apiClient,
 * false), acting only when that result is not null. The remaining methods wrap one client call in
 * an anonymous request subclass, submit it with apiClient.a or apiClient.b, and return the pending
 * result. The three nested bases map a Status to a typed result through a(Status), which b(Status)
 * delegates to; the j.a_2 and j.b_2 results return null for everything but the status.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

public final class j
  implements com.google.android.gms.games.quest.f
{
  /**
   * Intent getters read directly from the client: b for a single id here, a for an int array
   * below.
   */
  @Override
  public Intent a(com.google.android.gms.common.api.g apiClient, String id)
  {
    return com.google.android.gms.games.c_2.a(apiClient).b(id);
  }
  
  @Override
  public Intent a(com.google.android.gms.common.api.g apiClient, int[] values)
  {
    return com.google.android.gms.games.c_2.a(apiClient).a(values);
  }
  
  /**
   * Submitted through apiClient.b rather than apiClient.a, unlike the c_2 requests below; the
   * j.b_2 result built from a status alone returns null from c and d.
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.b_2> a(com.google.android.gms.common.api.g apiClient, final String firstId, final String secondId)
  {
    return apiClient.b(new j.b_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.b(this, firstId, secondId);
      }
    });
  }
  
  /**
   * The varargs array is captured as it is and forwarded with flag to the client's b.
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.c_2> a(com.google.android.gms.common.api.g apiClient, final boolean flag, String... ids)
  {
    return apiClient.a(new j.c_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.b(this, flag, ids);
      }
    });
  }
  
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.c_2> a(com.google.android.gms.common.api.g apiClient, final int[] values, final int count, final boolean flag)
  {
    return apiClient.a(new j.c_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, values, count, flag);
      }
    });
  }
  
  /**
   * c_2.a with false can return null, which is checked below; in that case this method does
   * nothing.
   */
  @Override
  public void a(com.google.android.gms.common.api.g apiClient)
  {
    com.google.android.gms.games.internal.d_2 gamesClient = com.google.android.gms.games.c_2.a(apiClient, false);
    if (gamesClient != null) {
      gamesClient.I();
    }
  }
  
  /**
   * The listener is wrapped by apiClient.a only when a client exists, so with no client it is
   * neither wrapped nor passed on.
   */
  @Override
  public void a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.quest.e listener)
  {
    com.google.android.gms.games.internal.d_2 gamesClient = com.google.android.gms.games.c_2.a(apiClient, false);
    if (gamesClient != null) {
      gamesClient.c(apiClient.a(listener));
    }
  }
  
  /**
   * Also submitted through apiClient.b; the j.a_2 result built from a status returns null from c.
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.a_2> b(com.google.android.gms.common.api.g apiClient, final String id)
  {
    return apiClient.b(new j.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.h(this, id);
      }
    });
  }
  
  /**
   * Same null check as above; with no client, the id is dropped.
   */
  @Override
  public void c(com.google.android.gms.common.api.g apiClient, String id)
  {
    com.google.android.gms.games.internal.d_2 gamesClient = com.google.android.gms.games.c_2.a(apiClient, false);
    if (gamesClient != null) {
      gamesClient.c(id);
    }
  }
  
  /**
   * Package-private, unlike b_2 and a_2, so separate classes in this package such as j$5 and j$6
   * can extend it.
   */
  abstract static class c_2
    extends com.google.android.gms.games.c_2.a_2
  {
    c_2(com.google.android.gms.common.api.g apiClient)
    {
      super(apiClient);
    }
    
    public com.google.android.gms.games.quest.f.c_2 a(final Status status)
    {
      return new com.google.android.gms.games.quest.f.c_2()
      {
        @Override
        public com.google.android.gms.games.quest.c_2 c()
        {
          // Each c() call makes a new DataHolder from the status's h() value, e.g. a status whose
          // h() is 4 yields a quest.c_2 over DataHolder.b(4).
          int statusCode = status.h();
          DataHolder dataHolder = DataHolder.b(statusCode);
          return new com.google.android.gms.games.quest.c_2(dataHolder);
        }
        
        @Override
        public Status a()
        {
          return status;
        }
        
        @Override
        public void b() {}
      };
    }
    
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  /**
   * Private with a private constructor, so only code inside j can subclass it; its result carries
   * the status, with a null Milestone and Quest.
   */
  private abstract static class b_2
    extends com.google.android.gms.games.c_2.a_2
  {
    private b_2(com.google.android.gms.common.api.g apiClient)
    {
      super(apiClient);
    }
    
    public com.google.android.gms.games.quest.f.b_2 a(final Status status)
    {
      return new com.google.android.gms.games.quest.f.b_2()
      {
        @Override
        public Milestone c()
        {
          return null;
        }
        
        @Override
        public Quest d()
        {
          return null;
        }
        
        @Override
        public Status a()
        {
          return status;
        }
      };
    }
    
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  /**
   * Private like b_2; its result returns null from c, leaving the status as its only data.
   */
  private abstract static class a_2
    extends com.google.android.gms.games.c_2.a_2
  {
    private a_2(com.google.android.gms.common.api.g apiClient)
    {
      super(apiClient);
    }
    
    public com.google.android.gms.games.quest.f.a_2 a(final Status status)
    {
      return new com.google.android.gms.games.quest.f.a_2()
      {
        @Override
        public Quest c()
        {
          return null;
        }
        
        @Override
        public Status a()
        {
          return status;
        }
      };
    }
    
    /**
     * Delegating to a lets the typed quest result also serve as the generic api.m result.
     */
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
}
