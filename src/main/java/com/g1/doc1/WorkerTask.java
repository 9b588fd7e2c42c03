package com.g1.doc1;

/**
 * Like a <code>Runnable</code>, but has direct access to a <code>Thread</code>
 */
public abstract class WorkerTask implements Runnable
{

private Thread myThread ;


/**
 * Refer to <code>Thread</code> documentation
 */
public void start()
{
	// Each call starts another thread on this same task. getThread then returns only the latest
	// one.
	myThread = new Thread(this) ;
	myThread.start() ;
}


/**
 * Refer to <code>Thread</code> documentation
 */
public void start(ThreadGroup aGroup)
{
	myThread = new Thread(aGroup, this) ;
	myThread.start() ;
}


/**
 * Null until start has been called.
 */
public Thread getThread()
{ return myThread ; }


/**
 * Refer to <code>Runnable</code> documentation
 */
public abstract void run() ;


}
