/*
 * Measures latency to a list of hosts in the background in two ways per host: a TCP connect to
 * port 80 and InetAddress.isReachable. addHost puts an entry in the shared items list and resolves
 * its name on its own thread. Each round, startPing's loop spawns one Pinger80 and one PingerAv
 * thread per resolved entry, and these write millisecond results back into the entry under a lock
 * on items. Between rounds the loop hands the whole list to the OnPingListener once per UPDATE
 * interval.
 */
package com.garritia.appkits.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description:提供类似于Ping的功能。</p>
 *
 */
public class PingHelper {
	private static Logger logger = LoggerFactory.getLogger(PingHelper.class);

	/**
	 * Starting value of both results, so an entry that was never measured reports 100000 ms from
	 * getResult.
	 */
	final static int MAXTIME = 100000;
	/**
	 * Milliseconds recorded when a probe fails; it is also the isReachable timeout.
	 */
	final static int TIMEOUT = 3000;
	final static int MAXHOSTS = 12;

	final ArrayList<PingerItem> items = new ArrayList<PingerItem>();
	final static long UPDATE = 1000L;
	
	/**
	 * Marks the running loop thread; the loop continues only while this field still points at it,
	 * so clearing or replacing the field ends that loop.
	 */
	volatile Thread m_background = null;
	/**
	 * Static, so getInstance and the constructor change it for every user, and a running loop sees
	 * the new value at its next sleep check.
	 */
	static long PERIOD = 5000L;
	private static PingHelper instance = null;
	
	OnPingListener onPingListener;
	
	private PingHelper(){
		
	}
	
	private PingHelper(long period){
		PERIOD = period;
	}
	
	/**
	 * Lazily creates the single shared instance; every call, even one that returns the existing
	 * instance, overwrites PERIOD.
	 */
	public static PingHelper getInstance(long period) {
		if (instance == null) {
			instance = new PingHelper(period);
		}
		
		PERIOD = period;
		
		return instance;
	}
	
    /**
     * Joins the non-loopback addresses, each preceded by a space, skipping those that start with
     * fe80:, ::127. or ::172.; the result is empty when none remain and null if the interfaces
     * cannot be listed.
     */
    public String getLocalIpAddress() { 		
	     try { 
			 String sLocalIpAddress = ""; 
		
			 for (Enumeration<NetworkInterface> en = NetworkInterface 
					 .getNetworkInterfaces(); en.hasMoreElements();) { 
				 NetworkInterface intf = en.nextElement(); 
				 for (Enumeration<InetAddress> enumIpAddr = intf 
						 .getInetAddresses(); enumIpAddr.hasMoreElements();) { 
					 InetAddress inetAddress = enumIpAddr.nextElement(); 
					 if (!inetAddress.isLoopbackAddress()) { 
						 String sIpAddress = inetAddress.getHostAddress().toString();
						 if (sIpAddress.startsWith("fe80:") || sIpAddress.startsWith("::127.") || sIpAddress.startsWith("::172.")) {
							 continue;
						 }
						 sLocalIpAddress += " " + sIpAddress;
					} 
				} 
			 } 
		
			return sLocalIpAddress;
		} catch (SocketException ex) { 
			logger.error(ex.getMessage(), ex);
		}
        
        return null;
	} 
	
	public void startPing() {
		m_background = new Thread(new Runnable() {
			public void run() {
				logger.trace("startPing()");
				
				Thread thisThread = Thread.currentThread();
				
				while (m_background == thisThread) {
					for (int i=0; i < items.size(); ++i) {
						PingerItem pi = items.get(i);
						// Entries whose name has not resolved yet are skipped in this round.
						if (pi.ia != null) {
							Thread t = new Thread(new Pinger80(pi.ia));
							t.setName("Pinger80 " + pi.hostname);
							t.start();
							
							t = new Thread(new PingerAv(pi.ia));
							t.setName("PingerAv " + pi.hostname);
							t.start();
						}
					}
					
					long to;
					// With PERIOD 5000 and UPDATE 1000 there are five sleeps per round, with a
					// listener call after each one, so the listener sees five reports per round of
					// probes.
					for(to=0; to < PERIOD; to += UPDATE) {
						try { 
							Thread.sleep(UPDATE); 
							
							if (onPingListener != null) {
								onPingListener.onPing(items);
							}
						} catch(InterruptedException ex) {
							logger.error(ex.getMessage(), ex);
							
							// An interrupt ends the loop thread permanently.
							return;
						}
					}
				}
			}
		});
		m_background.start();
	}
	
	public void stopPing() {
		// The loop checks this only between rounds, so it can keep sleeping and reporting until
		// the current PERIOD ends.
		m_background = null;
	}
	
	public void setOnPingListener(OnPingListener onPingListener) {
		this.onPingListener = onPingListener;
	}
	
	public interface OnPingListener extends EventListener {
		public void onPing(List<PingerItem> items);
	}
	
	public void addHost(String hostname) {
		logger.debug("addHost() - hostname: {}", hostname);
		
		PingerItem pi = new PingerItem();
		pi.hostname = hostname;
		synchronized (items) {
			// The newest host goes first; its address stays null until the resolver thread fills
			// it in.
			items.add(0, pi);
		}
		
		Thread t = new Thread(new NameResolver(hostname));
		t.start();
	}
	
	public static void main(String[] args) {
		// Period 1000 equals UPDATE, so each round has one sleep and one listener call.
		PingHelper pingHelper = new PingHelper(1000L);
		pingHelper.addHost("ping-target.example");
		pingHelper.startPing();
		
		pingHelper.setOnPingListener(new OnPingListener() {
			
			@Override
			public void onPing(List<PingerItem> items) {
				if (items != null) {
					for (int i=0; i<items.size(); i++) {
						logger.debug("onPing() - item: {}", items.get(i));
					}
				}
			}
		});
	}
	
	public class PingerItem {
		private String hostname = null;
		private InetAddress ia = null;
		private long result_80 = MAXTIME;
		private long result_av = MAXTIME;
		private long result;
		
		/**
		 * Returns the lower of the two measurements, e.g. result_80 40 and result_av 25 give 25.
		 */
		public long getResult() {
			if (result_80 > result_av) {
				result = result_av;
			} else {
				result = result_80;
			}
			
			return result;
		}
		
		public String getHostname() {
			return hostname;
		}
		
		public InetAddress getIa() {
			return ia;
		}
		
		public long getResult_80() {
			return result_80;
		}
		
		public long getResult_av() {
			return result_av;
		}
		
		@Override
		public String toString() {
			return "PingerItem - {" +
					"hostname=" + hostname +
					", ia=" + ia +
					", result_80=" + result_80 +
					", result_av=" + result_av +
					", result=" + getResult() +
					"}";
		}
	}
	
	public class NameResolver implements Runnable {
		private String hostname;
		
		public NameResolver(String _hostname) {
			hostname = _hostname;
		}
		
		@Override
		public void run() {
			logger.trace("NameResolver() - hostname: {}", hostname);
			
			InetAddress ia;

			try {
				ia = InetAddress.getByName(hostname);
				synchronized (items) {
				for (int i=0; i<items.size(); ++i) {
					PingerItem pi = items.get(i);
					// Every entry with this hostname receives the address, so repeated addHost
					// calls for the same host all become pingable.
					if (pi.hostname.equals(hostname)) {
						logger.trace("NameResolver() - hostname: {}, ia: {}", hostname, ia);
						
						pi.ia = ia;
						items.set(i, pi);
					}
				}
				}
			} catch (UnknownHostException ex) {
				logger.error(ex.getMessage(), ex);
			} catch (Exception ex) {
			}
		}
	};
	
	public class Pinger80 implements Runnable {
		private InetAddress ia;
		
		public Pinger80(InetAddress _ia) {
			ia = _ia;
		}
		
		public void run() {
			logger.trace("Pinger80() - Start, ia:{}", ia);
			
			long dt = TIMEOUT;
			long t1 = System.nanoTime();
			try {
				try {
					Socket s = new Socket(ia, 80);
					long t2 = System.nanoTime();
					
					// Converts nanoseconds to whole milliseconds, e.g. 42,500,000 ns becomes 42;
					// if the connect throws, dt stays TIMEOUT.
					dt = (t2 - t1) / 1000000L;
					s.close();
				} catch(IOException ex) {
					logger.error(ex.getMessage(), ex);
				}
				
				synchronized (items) {
				for (int i=0; i<items.size(); ++i) {
					PingerItem pi = items.get(i);
					// items whose host is not resolved yet have no address
					if (ia.equals(pi.ia)) {
						pi.result_80 = dt;
						items.set(i, pi);
						logger.trace("Pinger80() - hostname:{}, dt: {}", pi.hostname, dt);
					}
				}
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
			logger.trace("Pinger80() - End, ia:{}", ia);
		}
	};
	
	public class PingerAv implements Runnable {
		private InetAddress ia;
		
		public PingerAv(InetAddress _ia) {
			ia = _ia;
		}
		
        public void run() {
        	logger.trace("PingerAv() - Start, ia:{}", ia);
        	
			// Reads each entry under the lock but waits for isReachable outside it, so other
			// probes are not held up while this one waits.
			for (int i=0; i<items.size(); ++i) {
				try {
					PingerItem pi;
					synchronized (items) {
						pi = items.get(i);
					}
					if (pi.ia.equals(ia)) {
						long t1 = System.nanoTime();
						try {
							// An unreachable host and an IOException both record TIMEOUT as
							// result_av.
							if (pi.ia.isReachable(TIMEOUT)) {
								long t2 = System.nanoTime();
								
								long dt = (t2 - t1) / 1000000L;
								
								synchronized (items) {
									pi.result_av = dt;
									items.set(items.indexOf(pi), pi);
								}
								logger.trace("PingerAv() - hostname:{}, result_av: {}", pi.hostname, pi.result_av);
							} else {
								PingerItem item = pi;
								
								synchronized (items) {
									item.result_av = TIMEOUT;
									items.set(items.indexOf(item), item);
								}
								
								logger.trace("PingerAv() - TIMEOUT, hostname:{}, result_av: {}", item.hostname, item.result_av);
							}
						} catch (IOException ex) {
							PingerItem item = pi;
							
							synchronized (items) {
								item.result_av = TIMEOUT;
								items.set(items.indexOf(item), item);
							}
						
							logger.error(ex.getMessage(), ex);
						}
					}
				} catch (Exception ex) {
					// Any other failure on one entry is logged, and the scan moves on to the next
					// index.
					logger.error(ex.getMessage(), ex);
				}
			}
			logger.trace("PingerAv() - End, ia:{}", ia);
        }
	};

}
