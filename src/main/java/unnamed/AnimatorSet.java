/*
 * Runs a group of child animators as one, starting each child only after the nodes it depends on,
 * where each node pairs an animator with its dependencies, parents and children. play wraps an
 * animator in an AnimatorSetBuilder bound to this set. start orders the nodes from those without
 * dependencies outward, puts a NodeListener on every dependency's animator and one shared
 * DependencyListener on every node, then starts the independent nodes at once or after a delay
 * animator. end stops what is running and reports cancel then end to the set's listeners, and copy
 * rebuilds the node graph between cloned nodes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnimatorSet extends Animator {

    /**
     * Receives the animators of independent nodes that start launches directly when there is no
     * start delay.
     */
    ArrayList<Animator> runningAnimators;
 
    HashMap<Animator, AnimationNode> nodeMap;
   
    ArrayList<AnimationNode> nodes;
    
    /**
     * Built by start so every node comes after all nodes it depends on; rebuilt only while
     * needsSort is set.
     */
    ArrayList<AnimationNode> sortedNodes;
    
    /**
     * Set by the constructor, play and copy, cleared by start after sorting, so later starts reuse
     * sortedNodes.
     */
    private boolean needsSort;
   
    /**
     * Created by the first start that has a node, then shared by every node's animator.
     */
    private DependencyListener dependencyListener;
   
    boolean canceled;
   
    boolean started;
    
    /**
     * While this stays at or below zero, start launches independent nodes at once instead of
     * through delayAnimator.
     */
    private long startDelay;
    
    private ValueAnimatorWrapper delayAnimator;
   
    private long duration;
    
    public AnimatorSet() {
        dependencyListener = null;
        startDelay = 0;
        delayAnimator = null;
        needsSort = true;
        started = false;
        runningAnimators = new ArrayList<Animator>();
        nodeMap = new HashMap<Animator, AnimationNode>();
        nodes = new ArrayList<AnimationNode>();
        sortedNodes = new ArrayList<AnimationNode>();
        duration = -1;
    }
    
    @Override
    public final Animator setDuration(long duration) {
        return applyDuration(duration);
    }
    
    @Override
	public final Animator copy() {
        // Graph state is reset and given fresh collections so the copy shares no list or map with
        // this set.
        AnimatorSet anim = (AnimatorSet)super.copy();
        anim.needsSort = true;
        anim.canceled = false;
        anim.started = false;
        anim.dependencyListener = null;
        anim.runningAnimators = new ArrayList<Animator>();
        anim.nodeMap = new HashMap<Animator, AnimationNode>();
        anim.nodes = new ArrayList<AnimationNode>();
        anim.sortedNodes = new ArrayList<AnimationNode>();
        
        // Every node is cloned in this first pass so the second pass can map each dependency
        // target to its clone.
        HashMap<AnimationNode, AnimationNode> nodeCloneMap = new HashMap<AnimationNode, AnimationNode>();
        for (AnimationNode node : nodes) {
            AnimationNode nodeClone = node.copy();
            nodeCloneMap.put(node, nodeClone);
            anim.nodes.add(nodeClone);
            anim.nodeMap.put(nodeClone.animator, nodeClone);

            // Any links carried over by node.copy would still name nodes of this set, so they are
            // dropped and rebuilt in the second pass.
            nodeClone.dependencies = null;
            nodeClone.dependenciesCopy = null;
            nodeClone.children = null;
            nodeClone.parents = null;
            // DependencyListener instances are what start attaches, so they are removed for the
            // copy's own start to wire; they are gathered first because removing while iterating
            // the same list throws ConcurrentModificationException.
            ArrayList<AnimatorLifecycleListener> cloneListeners = nodeClone.animator.listeners;
            if (cloneListeners != null) {
                ArrayList<AnimatorLifecycleListener> listenersToRemove = null;
                for (AnimatorLifecycleListener listener : cloneListeners) {
                    if (listener instanceof DependencyListener) {
                        if (listenersToRemove == null) {
                            listenersToRemove = new ArrayList<AnimatorLifecycleListener>();
                        }
                        listenersToRemove.add(listener);
                    }
                }
                if (listenersToRemove != null) {
                    for (AnimatorLifecycleListener listener : listenersToRemove) {
                        cloneListeners.remove(listener);
                    }
                }
            }
        }

        for (AnimationNode node : nodes) {
            AnimationNode nodeClone = nodeCloneMap.get(node);
            if (node.dependencies != null) {
                // Each dependency keeps its delay but now targets the clone of the node it named.
                for (Dependency dependency : node.dependencies) {
                    AnimationNode cloneDependencyNode = nodeCloneMap.get(dependency.node);
                    Dependency cloneDependency =
                        new Dependency(cloneDependencyNode, dependency.delay);
                    nodeClone.addDependency(cloneDependency);
                }
            }
        }

        return anim;
    }
    
    /**
     * A null animator returns null and leaves needsSort untouched; otherwise the next start
     * re-sorts the nodes.
     */
    public final AnimatorSetBuilder play(Animator anim) {
        AnimatorSetBuilder builder = null;
    	if (anim != null) {
            this.needsSort = true;
            builder = new AnimatorSetBuilder(this, anim);
        }
    	return builder;
    }
    
    @Override
    public final void end() {
        // canceled is set even when the set never started; the rest runs only while started.
        canceled = true;
        if (started) {
            ArrayList<AnimatorLifecycleListener> tmpListeners = null;
            if (listeners != null) {
            	// The copy keeps a listener that removes itself from disturbing the loop, and is
            	// reused for onEnd, so every listener gets onCancel before any gets onEnd.
            	tmpListeners = (ArrayList<AnimatorLifecycleListener>) listeners.clone();
                for (AnimatorLifecycleListener listener : tmpListeners) {
                    listener.onCancel();
                }
            }
            // While the start delay is still running no child has started, so ending the delay
            // animator is enough; otherwise each child is ended in dependency order.
            if (delayAnimator != null && delayAnimator.isRunning()) {
                delayAnimator.end();
            } else if (sortedNodes.size() > 0) {
                for (AnimationNode node : sortedNodes) {
                    node.animator.end();
                }
            }
            
            if (tmpListeners != null) {
            	for (AnimatorLifecycleListener listener : tmpListeners) {
                  listener.onEnd(this);
              	}
            }
            started = false;
        }
    }
   
    public final AnimatorSet applyDuration(long duration) {
        
        // Zero is allowed; only nodes present now receive the value.
        if (duration < 0) {
            throw new IllegalArgumentException("duration must be a value of zero or greater");
        }

        for (AnimationNode node : nodes) {
            node.animator.setDuration(duration);
        }
        this.duration = duration;
        return this;
    }
    
    @Override
    public final void start() {
        canceled = false;
        this.started = true;
        

        // Breadth-first topological sort: nodes with no dependencies form the first round, each
        // round appends its roots and removes them from their children's parents, and a child
        // whose parents empty joins the next round. For B after A and C after A and B: round one
        // is A, leaving B with none and C with B; round two is B; round three is C.
        if (needsSort) {
            sortedNodes.clear();
            ArrayList<AnimationNode> roots = new ArrayList<AnimationNode>();
            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                AnimationNode node = nodes.get(i);
                if (node.dependencies == null || node.dependencies.size() == 0) {
                    roots.add(node);
                }
            }
            ArrayList<AnimationNode> tmpRoots = new ArrayList<AnimationNode>();
            while (roots.size() > 0) {
                int numRoots = roots.size();
                for (int i = 0; i < numRoots; ++i) {
                    AnimationNode root = roots.get(i);
                    sortedNodes.add(root);
                    if (root.children != null) {
                        int numChildren = root.children.size();
                        for (int j = 0; j < numChildren; ++j) {
                            AnimationNode child = root.children.get(j);
                            // The sort empties parents lists, which is why the else branch refills
                            // them before a later start.
                            child.parents.remove(root);
                            if (child.parents.size() == 0) {
                                tmpRoots.add(child);
                            }
                        }
                    }
                }
                roots.clear();
                roots.addAll(tmpRoots);
                tmpRoots.clear();
            }
            needsSort = false;
            // A node in a cycle never loses all its parents, so fewer nodes are sorted than exist;
            // needsSort is already false when this throws.
            if (sortedNodes.size() != nodes.size()) {
                throw new IllegalStateException("Circular dependencies cannot exist"
                        + " in AnimatorSet");
            }
        } else {
            
            // Without a re-sort, each node's parents are rebuilt from its dependencies, each
            // target added once, and done is cleared.
            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                AnimationNode node = nodes.get(i);
                if (node.dependencies != null && node.dependencies.size() > 0) {
                    int numDependencies = node.dependencies.size();
                    for (int j = 0; j < numDependencies; ++j) {
                        Dependency dependency = node.dependencies.get(j);
                        if (node.parents == null) {
                            node.parents = new ArrayList<AnimationNode>();
                        }
                        if (!node.parents.contains(dependency.node)) {
                            node.parents.add(dependency.node);
                        }
                    }
                }
                node.done = false;
            }
        }

        int size = sortedNodes.size();
        for (int i = 0; i < size; i++) {
            AnimationNode node = sortedNodes.get(i);
            // Listeners from a previous start are removed so repeated starts do not stack them;
            // the loop walks a copy because removeListener changes the list.
            ArrayList<AnimatorLifecycleListener> oldListeners = node.animator.listeners;
            if (oldListeners != null && oldListeners.size() > 0) {
                ArrayList<AnimatorLifecycleListener> cloneListeners = new
                        ArrayList<AnimatorLifecycleListener>(oldListeners);
                for (Object listener : cloneListeners) {
                    if (listener instanceof NodeListener ||
                            listener instanceof DependencyListener) {
                        node.animator.removeListener((AnimatorLifecycleListener) listener);
                    }
                }
            }
        }
        
        // Nodes without dependencies are started directly; every other node gets one NodeListener,
        // carrying the dependency's delay, on each animator it depends on, plus a snapshot in
        // dependenciesCopy.
        ArrayList<AnimationNode> nodesToStart = new ArrayList<AnimationNode>();
        for (int i = 0; i < size; i++) {
            AnimationNode node = sortedNodes.get(i);
            
            if (dependencyListener == null) {
                dependencyListener = new DependencyListener(this, this);
            }
            
            if (node.dependencies == null || node.dependencies.size() == 0) {
                nodesToStart.add(node);
            } else {
                int numDependencies = node.dependencies.size();
                for (int j = 0; j < numDependencies; ++j) {
                    Dependency dependency = node.dependencies.get(j);
                    NodeListener nodeListener = new NodeListener(this, node, dependency.delay);
                    dependency.node.animator.addListener(nodeListener);
                }
                node.dependenciesCopy = (ArrayList<Dependency>) node.dependencies.clone();
            }
            // Every node, root or not, reports to the one shared dependencyListener.
            node.animator.addListener(dependencyListener);
        }
        
        // A non-positive delay starts the roots now in sorted order; a positive one runs a 0-to-1
        // float animator lasting startDelay and hands the roots to a DelayedStartListener.
        if (startDelay <= 0) {
        	for (AnimationNode node : nodesToStart) {
                node.animator.start();          
                runningAnimators.add(node.animator);
            }      
        } else {
            delayAnimator = ValueAnimatorWrapper.ofFloat(0f, 1f);
            delayAnimator.applyDuration(startDelay);
            delayAnimator.addListener(new DelayedStartListener(this, nodesToStart));
            delayAnimator.start();
        }
        
        // onStart goes out only after the roots or the delay animator are running, again over a
        // copy of the list.
        if (this.listeners != null) {
            ArrayList<AnimatorLifecycleListener> tmpListeners = (ArrayList<AnimatorLifecycleListener>)
                    this.listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                AnimatorLifecycleListener listener = tmpListeners.get(i);
                listener.onStart(this);
            }
        }
        // With no nodes and no delay there is no child to finish, so the set reports onEnd at once
        // and marks itself not started.
        if (nodes.size() == 0 && startDelay == 0) {
            this.started = false;
            if (this.listeners != null) {
                ArrayList<AnimatorLifecycleListener> tmpListeners = (ArrayList<AnimatorLifecycleListener>)
                        this.listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    AnimatorLifecycleListener listener = tmpListeners.get(i);
                    listener.onEnd(this);
                }
            }
            return;
        }
    }
}
